/*
 * Suspend wrappers over `WebApi` for the dashboard, which run each call synchronously on the IO
 * dispatcher. `execute` is the single path: a null api gives a null call and so a null result. An
 * `IOException` is logged and turned into null. Any other exception reaches the caller. HTTP error
 * statuses are not treated as failures; the caller gets the `Response` and checks `isSuccessful`
 * itself.
 */
package com.meldelia.web

import android.util.Log
import com.google.gson.JsonElement
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.LeftMenuModel
import com.meldelia.model.NotificationModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/**
 * The dashboard's requests for a coroutine: each runs on the IO dispatcher and returns its
 * response, or null when it could not be made (no client, or no answer from the server).
 */
class WebCallsAsync {

    private fun token() = AdvocatePreference.getStringValue("token", "").toString()

    /**
     * `withContext` moves the blocking `execute()` off the caller's thread, so these can be called
     * from the main dispatcher.
     */
    private suspend fun <T> execute(call: Call<T>?): Response<T>? = withContext(Dispatchers.IO) {
        try {
            // When the api is null, the call is null and so is the result; the server is not
            // contacted.
            call?.execute()
        } catch (e: IOException) {
            // Only the message is logged and the stack trace is dropped; the caller sees null
            // either way.
            Log.e("WebCallsAsync", e.message.toString())
            null
        }
    }

    /**
     * The token is read when the call is built, before the switch to the IO thread.
     */
    suspend fun getCompanyDesignCall(api: WebApi?, companyUrl: String, appName: String): Response<Any>? =
        execute(api?.getCompanyDesign(token(), companyUrl, appName))

    suspend fun getUserBonus(api: WebApi?, params: HashMap<String, String>): Response<Any>? =
        execute(api?.getUserBonus(params))

    /**
     * `userId` fills the path, and the map becomes query parameters.
     */
    suspend fun getSalesRepDashboard(api: WebApi?, params: HashMap<String, String>, userId: String): Response<Any>? =
        execute(api?.getSalesRepDashboard(userId, params))

    suspend fun getUserNotification(api: WebApi?): Response<NotificationModel>? =
        execute(api?.getUserNotification(token()))

    suspend fun getLeftSideMenu(api: WebApi?, params: HashMap<String, String>): Response<LeftMenuModel>? =
        execute(api?.getLeftSideMenu(params))

    suspend fun getChartData(api: WebApi?, params: HashMap<String, String>): Response<JsonElement>? =
        execute(api?.getChartData(params))
}
