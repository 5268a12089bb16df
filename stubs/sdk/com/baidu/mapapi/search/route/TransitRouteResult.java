// Stand-in for the Baidu Map SDK's TransitRouteResult, written from the app's calls.
package com.baidu.mapapi.search.route;

/** The app issues no transit searches, so no such result is ever made. */
public class TransitRouteResult {

    private TransitRouteResult() {
    }
}
