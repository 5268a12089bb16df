// Stand-in for the Baidu Map SDK's DrivingRouteResult, written from the app's calls.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteResult {

    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
