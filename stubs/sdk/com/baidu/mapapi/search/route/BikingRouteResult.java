// Stand-in for the Baidu Map SDK's BikingRouteResult, written from the app's calls.
package com.baidu.mapapi.search.route;

import java.util.List;

public class BikingRouteResult {

    private final List<BikingRouteLine> routeLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
