/*
 * Because the interface is sealed, a when over Success and Failure needs no else branch.
 */
package result

import com.github.kittinunf.fuel.core.FuelError

/** The outcome of an API request: the data read, or the error. */
sealed interface ApiResult

class Success(val data: Any) : ApiResult

class Failure(val error: FuelError) : ApiResult
