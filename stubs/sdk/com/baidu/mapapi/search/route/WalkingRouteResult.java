// Stand-in for the Baidu Map SDK's WalkingRouteResult, written from the app's calls.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteResult {

    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
