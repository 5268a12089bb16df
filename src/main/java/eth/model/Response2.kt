/*
 * Pairs a request with a body that stays null until set.
 */
package eth.model

class Response(val request: Request) {

    var body: ResponseBody2? = null


}
