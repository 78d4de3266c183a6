package com.meldelia.interfaces

/**
 * Like IWebResponse, and a failed answer also brings its type and HTTP code. It extends
 * IWebResponse so that a listener of this kind also serves calls that take an IWebResponse.
 */
interface IWebResponseCode : IWebResponse {
    fun onFailureResponse(errorMessage: String, type: Int, httpCode: Int)
}
