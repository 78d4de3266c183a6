/*
 * Request callbacks: a possibly null body, or an error message.
 */
package com.meldelia.interfaces

interface IWebserviceResponse {
    fun onSuccessResponse(body: Any?)
    fun onFailureResponse(errorMessage: String)
}
