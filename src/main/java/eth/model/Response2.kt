package eth.model

class Response2(val request: Request2) {

    /**
     * Starts null and stays null until setBody is called.
     */
    private var body: ResponseBody2? = null

    fun setBody(body: ResponseBody2?) {
        this.body = body
    }

    fun getBody(): ResponseBody2? {

        return body
    }


}
