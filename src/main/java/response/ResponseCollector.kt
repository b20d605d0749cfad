/*
 * Fuel passes the response body as text, and Gson maps that JSON onto ItemList.
 */
package response

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import ru.calrenix.web.network.model.ItemList

/** Reads the API's JSON answer into a list of items. */
class ResponseCollector : ResponseDeserializable<ItemList> {
    override fun deserialize(content: String): ItemList = Gson().fromJson(content, ItemList::class.java)
}
