// Stand-in for the Baidu Map SDK's IndoorRouteResult, written from the app's calls.
package com.baidu.mapapi.search.route;

/** The app issues no indoor searches, so no such result is ever made. */
public class IndoorRouteResult {

    private IndoorRouteResult() {
    }
}
