package com.meldelia.interfaces

/**
 * Listener of a WebCalls request: the body of a successful answer comes back with the type the
 * caller passed in.
 */
interface IWebResponse {
    fun onSuccessResponse(body: Any, type: Int)
    fun onFailureResponse(errorMessage: String)
}
