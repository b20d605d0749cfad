/*
 * Runs one search: a JsInterface gets a request factory built for the current base URL, the
 * "search" call carries the query, and the answer is read through ResponseCollector into an
 * ItemList.
 */
package search

import api.JsInterface
import callback.ResponseCallback
import prefs.AppPreferences
import response.ResponseCollector
import result.Failure
import result.Success
import ru.calrenix.web.network.model.Item
import ru.calrenix.web.network.model.ItemList

/** Asks the portal's API to search; gives at most [limit] items. */
class SearchClient(private val limit: Int) {
    /** The items found; throws the request's error when it failed. */
    fun search(query: String): List<Item> {
        val client = JsInterface()
        client.config = AppPreferences.config()
        // take keeps the first limit channels; a limit of 0 gives an empty list, and a negative
        // one throws.
        return when (val result = client.request("search", listOf("query" to query)).execute(ResponseCallback(ResponseCollector())).result) {
            is Success -> (result.data as ItemList).channels.take(limit)
            is Failure -> throw result.error
        }
    }
}
