/*
 * Keeps whichever of success or failure Fuel calls as an ApiResult in result. Reading result
 * before either call throws, since it is lateinit, and a later call replaces the stored outcome.
 */
package callback

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Handler
import response.ResponseCollector
import result.ApiResult
import result.Failure
import result.Success
import ru.calrenix.web.network.model.ItemList

/** Takes an API request's outcome, read by the collector, and keeps it as [result]. */
class ResponseCallback(val collector: ResponseCollector) : Handler<ItemList> {
    lateinit var result: ApiResult

    override fun success(value: ItemList) {
        result = Success(value)
    }

    override fun failure(error: FuelError) {
        result = Failure(error)
    }
}
