/*
 * Mirrors the JSON nesting routes, legs, steps, polyline; every level is nullable, so readers must
 * walk it with null checks.
 */
package im.map.model.result

/**
 * The answer of the directions web API, down to the encoded polyline of each step.
 */
class GoogleRoutePlanningResult {
    var routes: List<Route>? = null

    class Route {
        var legs: List<Leg>? = null
    }

    class Leg {
        var steps: List<Step>? = null
    }

    class Step {
        var polyline: Polyline? = null
    }

    class Polyline {
        /** Encoded as the web API does; PolylineDecoder turns it into points. */
        var points: String? = null
    }
}
