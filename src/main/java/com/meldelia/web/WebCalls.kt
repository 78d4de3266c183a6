/*
 * Callback wrappers over `WebApi` for the dashboard's requests. Each public method builds its
 * `Call` with the stored token where the endpoint needs one. It passes the call to `send`, which
 * enqueues it through `enqueueOnMain` with a response handler and a failure handler. `deliver`
 * sorts responses: only a 2xx with a body counts as success, and everything else goes to the
 * failure callback with the HTTP code. `getLeftSideMenu` and `getCompanyDesign` take listener
 * types with narrower callbacks, so they repeat this logic inline. When the api is null, no call
 * is made and the listener is never called.
 */
package com.meldelia.web

import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.interfaces.IWebResponseCode
import com.meldelia.interfaces.IWebserviceResponse
import retrofit2.Call
import retrofit2.Response

/**
 * The dashboard's requests, answered on the main thread: a successful body goes to the listener
 * with the caller's type, anything else as a failure with the HTTP reason phrase.
 */
class WebCalls {

    /**
     * Read from preferences on every call, so a later sign-in's token is used without rebuilding
     * this class.
     */
    private fun token() = AdvocatePreference.getStringValue("token", "").toString()

    /**
     * A null call is skipped silently. A transport failure reaches the one-argument
     * `onFailureResponse` without the type. `toString()` turns a null message into the text
     * "null".
     */
    private fun <T> send(call: Call<T>?, type: Int, listener: IWebResponseCode) {
        call?.enqueueOnMain({ response -> deliver(response, type, listener) }, { t -> listener.onFailureResponse(t.message.toString()) })
    }

    /**
     * Needs both a 2xx status and a non-null body. For example, a 204 with no body goes to the
     * failure path with code 204 and the reason phrase.
     */
    private fun <T> deliver(response: Response<T>, type: Int, listener: IWebResponseCode) {
        val body = response.body()
        if (response.isSuccessful && body != null)
            listener.onSuccessResponse(body, type)
        else
            listener.onFailureResponse(response.message(), type, response.code())
    }

    /**
     * The token goes into the Authorization header exactly as stored.
     */
    fun getUserNotification(api: WebApi?, type: Int, listener: IWebResponseCode) {
        send(api?.getUserNotification(token()), type, listener)
    }

    fun getLeftSideMenu(api: WebApi?, params: HashMap<String, String>, type: Int, listener: IWebResponse) {
        // Same success test as `deliver`, but this listener's failure callback takes only the
        // message, so the type and the code are dropped.
        api?.getLeftSideMenu(params)?.enqueueOnMain({ response ->
            val body = response.body()
            if (response.isSuccessful && body != null)
                listener.onSuccessResponse(body, type)
            else
                listener.onFailureResponse(response.message())
        }, { t -> listener.onFailureResponse(t.message.toString()) })
    }

    /**
     * Note the parameter order: listener before type, unlike `getUserNotification`.
     */
    fun sendReadNotification(api: WebApi?, params: HashMap<String, String>, listener: IWebResponseCode, type: Int) {
        send(api?.sendReadNotification(token(), params), type, listener)
    }

    fun getUserBonus(api: WebApi?, params: HashMap<String, String>, listener: IWebResponseCode, type: Int) {
        send(api?.getUserBonus(params), type, listener)
    }

    /**
     * `userId` fills the path segment; the map becomes query parameters.
     */
    fun getSalesRepDashboard(api: WebApi?, params: HashMap<String, String>, listener: IWebResponseCode, type: Int, userId: String) {
        send(api?.getSalesRepDashboard(userId, params), type, listener)
    }

    fun getChartData(api: WebApi?, params: HashMap<String, String>, listener: IWebResponseCode, type: Int) {
        send(api?.getChartData(params), type, listener)
    }

    /**
     * The company's design for its code. triggerFinish is the caller's flag; the answer goes to
     * the listener either way.
     */
    fun getCompanyDesign(api: WebApi, companyUrl: String, appName: String, listener: IWebserviceResponse, triggerFinish: Boolean) {
        // Unlike `deliver`, a 2xx with a null body is still passed on as success.
        api.getCompanyDesign(token(), companyUrl, appName).enqueueOnMain({ response ->
            if (response.isSuccessful)
                listener.onSuccessResponse(response.body())
            else
                listener.onFailureResponse(response.message())
        }, { t -> listener.onFailureResponse(t.message.toString()) })
    }
}
