// Stand-in for the Baidu Map SDK's RoutePlanSearch, written from the app's calls.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.Collections;
import java.util.List;

/**
 * Answers without a network: a search with both ends located gets one route line, straight from
 * the start to the end; a search missing an end gets no route lines. The listener hears the
 * result on the next main-loop turn, as the real search answers later on the main thread.
 */
public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when no search starts: a null option or a destroyed search. */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        WalkingRouteResult result = new WalkingRouteResult(
                line(option.from, option.to, WalkingRouteLine::new));
        deliver(l -> l.onGetWalkingRouteResult(result));
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        BikingRouteResult result = new BikingRouteResult(
                line(option.from, option.to, BikingRouteLine::new));
        deliver(l -> l.onGetBikingRouteResult(result));
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        DrivingRouteResult result = new DrivingRouteResult(
                line(option.from, option.to, DrivingRouteLine::new));
        deliver(l -> l.onGetDrivingRouteResult(result));
        return true;
    }

    /** Drops the listener and every answer not yet delivered. */
    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private interface LineMaker<T> {
        T make(RouteNode starting, RouteNode terminal);
    }

    private interface Delivery {
        void to(OnGetRoutePlanResultListener listener);
    }

    private static <T> List<T> line(PlanNode from, PlanNode to, LineMaker<T> maker) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(
                maker.make(RouteNode.location(from.getLocation()), RouteNode.location(to.getLocation())));
    }

    private void deliver(Delivery delivery) {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                delivery.to(listener);
            }
        });
    }
}
