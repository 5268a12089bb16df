// Stand-in for the Baidu Map SDK's BikingRouteLine, written from the app's calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

public class BikingRouteLine extends RouteLine {

    BikingRouteLine(RouteNode starting, RouteNode terminal) {
        super(starting, terminal);
    }
}
