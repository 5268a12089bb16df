// Stand-in for the Baidu Map SDK's BikingRoutePlanOption, written from the app's calls.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
