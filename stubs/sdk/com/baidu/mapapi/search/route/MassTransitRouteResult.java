// Stand-in for the Baidu Map SDK's MassTransitRouteResult, written from the app's calls.
package com.baidu.mapapi.search.route;

/** The app issues no mass-transit searches, so no such result is ever made. */
public class MassTransitRouteResult {

    private MassTransitRouteResult() {
    }
}
