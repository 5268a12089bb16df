// Stand-in for the Baidu Map SDK's RouteLine, written from the app's calls.
package com.baidu.mapapi.search.core;

/** A route from its starting node to its terminal node. */
public abstract class RouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;

    protected RouteLine(RouteNode starting, RouteNode terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }
}
