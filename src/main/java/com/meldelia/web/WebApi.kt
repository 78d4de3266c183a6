/*
 * A Retrofit interface that declares the backend's endpoints, each as a method returning an
 * unexecuted `Call`. `WebCalls` enqueues these calls with callbacks, and `WebCallsAsync` runs them
 * on a coroutine. Form posts send the caller's map or named fields. Multipart posts send the map
 * as text parts beside optional file parts. The design and notification calls take the
 * Authorization header as an argument, so the caller passes the stored token each time. Calls
 * typed `Any` are parsed by Gson into plain maps and lists, with numbers as `Double`.
 */
package com.meldelia.web

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.meldelia.model.AdvocateNotesModel
import com.meldelia.model.AdvocateUpdateModel
import com.meldelia.model.CommonResponse
import com.meldelia.model.LeftMenuModel
import com.meldelia.model.NotificationModel
import com.meldelia.model.SharePermissionModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The backend's endpoints, relative to the base URL of the Retrofit instance that creates it.
 */
interface WebApi {
    /**
     * Each map entry becomes one form field named by its key, so the caller chooses the field
     * names.
     */
    @FormUrlEncoded
    @POST("user/change-password")
    fun changePassword(@FieldMap params: Map<String, String>): Call<JsonObject>

    /**
     * Same form shape as `changePassword`; the caller's map holds whatever the reset screen
     * collected.
     */
    @FormUrlEncoded
    @POST("user/reset-password")
    fun resetPassword(@FieldMap params: Map<String, String>): Call<JsonObject>

    // sendPhoneCode/verifyPhoneCode go through the SMS-verification client
    @GET("company/form-fields")
    fun getFormFieldSettings(@Query("company_code") companyCode: String): Call<JsonObject>

    /**
     * The user id travels as a query parameter and no Authorization header is sent.
     */
    @GET("user/profile")
    fun getUserProfile(@Query("user_id") userId: String): Call<JsonObject>

    /**
     * Each map entry becomes a text part named by its key. Retrofit leaves out a null document, so
     * signing up without an attachment still works.
     */
    @Multipart
    @POST("user/register")
    fun registerUser(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part document: MultipartBody.Part?
    ): Call<JsonObject>

    /**
     * Same parts as `registerUser`, sent to the sales-rep endpoint that adds an advocate.
     */
    @Multipart
    @POST("sales-rep/create-advocate")
    fun createAdvocate(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part document: MultipartBody.Part?
    ): Call<JsonObject>

    /**
     * Headers come as a map, so the caller supplies Authorization itself. The image and the
     * document are each optional and are left out when null.
     */
    @Multipart
    @POST("user/update-profile")
    fun updateProfile(
        @HeaderMap headers: Map<String, String>,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part image: MultipartBody.Part?,
        @Part document: MultipartBody.Part?
    ): Call<JsonObject>

    /**
     * Asks the server to send a code to this phone; the country code is a separate field, not part
     * of the number.
     */
    @FormUrlEncoded
    @POST("send-code")
    fun sendPhoneCode(
        @Field("phone") phone: String,
        @Field("country_code") countryCode: String
    ): Call<JsonObject>

    /**
     * The code is checked against the same phone and country code pair that `sendPhoneCode` was
     * given.
     */
    @FormUrlEncoded
    @POST("verify-code")
    fun verifyPhoneCode(
        @Field("code") code: String,
        @Field("phone") phone: String,
        @Field("country_code") countryCode: String
    ): Call<JsonObject>

    // Dashboard (DashBoardPresenter through WebCalls / WebCallsAsync); token is the stored "token".
    @GET("company/design/{company_code}")
    fun getCompanyDesign(@Header("Authorization") token: String, @Path("company_code") companyCode: String, @Query("app_name") appName: String): Call<Any>

    /**
     * The body is parsed into `NotificationModel`. The token argument is sent unchanged as the
     * Authorization header.
     */
    @GET("notifications")
    fun getUserNotification(@Header("Authorization") token: String): Call<NotificationModel>

    /**
     * Marks notifications read; the caller's map says which ones.
     */
    @FormUrlEncoded
    @POST("notifications/read")
    fun sendReadNotification(@Header("Authorization") token: String, @FieldMap params: Map<String, String>): Call<CommonResponse>

    /**
     * A GET with the caller's query map and no Authorization header.
     */
    @GET("company/left-menu")
    fun getLeftSideMenu(@QueryMap params: Map<String, String>): Call<LeftMenuModel>

    /**
     * A POST despite its name. Returns `Call<Any>`, so the caller walks Gson's untyped maps and
     * lists.
     */
    @FormUrlEncoded
    @POST("user/bonus")
    fun getUserBonus(@FieldMap params: Map<String, String>): Call<Any>

    /**
     * Returns the raw JSON tree, for callers that read the chart's shape themselves.
     */
    @FormUrlEncoded
    @POST("user/chart-data")
    fun getChartData(@FieldMap params: Map<String, String>): Call<JsonElement>

    /** On the BASE_URL_V2 instance. */
    @GET("dashboard/sales-rep/{user_id}")
    fun getSalesRepDashboard(@Path("user_id") userId: String, @QueryMap params: Map<String, String>): Call<Any>

    // the share options a company allows for a user
    @FormUrlEncoded
    @POST("share/permission-list")
    fun getSharePermissionList(@FieldMap params: Map<String, String>): Call<SharePermissionModel>

    // advocate info (AdvocateInfoPresenter)
    @FormUrlEncoded
    @POST("advocate/update/{id}")
    fun updateAdvocate(
        @Path("id") id: String,
        @FieldMap params: Map<String, String>
    ): Call<AdvocateUpdateModel>

    /**
     * Fetches notes for the advocate id in the path, parsed into `AdvocateNotesModel`.
     */
    @GET("advocate/notes/{id}")
    fun getAdvocateNotes(@Path("id") id: String): Call<AdvocateNotesModel>
}
