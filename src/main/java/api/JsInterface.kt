/*
 * Wraps Fuel to build GET requests against the base address held in config, which must be assigned
 * first, since reading an unset lateinit property throws.
 */
package api

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.response
import callback.ResponseCallback

/** The portal's API client: GET requests for paths under the base address that [config] holds. */
class JsInterface {
    lateinit var config: FuelManager

    fun request(path: String, params: List<Pair<String, Any?>>?) = Call(config.request(Method.GET, path, params))

    class Call(private val request: Request) {
        /** Runs the request on this thread; the callback, returned, then holds the outcome. */
        fun execute(callback: ResponseCallback): ResponseCallback {
            // response blocks until the collector has read the body; fold then calls exactly one
            // of success or failure, and that call fills callback.result.
            request.response(callback.collector).third.fold(callback::success, callback::failure)
            return callback
        }
    }
}
