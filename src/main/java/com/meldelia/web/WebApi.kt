package com.meldelia.web

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend's endpoints, relative to the base URL of the Retrofit instance that creates it.
 */
interface WebApi {
    @FormUrlEncoded
    @POST("user/change-password")
    fun changePassword(@FieldMap params: Map<String, String>): Call<JsonObject>

    @FormUrlEncoded
    @POST("user/reset-password")
    fun resetPassword(@FieldMap params: Map<String, String>): Call<JsonObject>
    // create account (issue 4); sendPhoneCode/verifyPhoneCode go through the SMS-verification client
    @retrofit2.http.GET("company/form-fields")
    fun getFormFieldSettings(@retrofit2.http.Query("company_code") companyCode: String): retrofit2.Call<com.google.gson.JsonObject>

    @retrofit2.http.GET("user/profile")
    fun getUserProfile(@retrofit2.http.Query("user_id") userId: String): retrofit2.Call<com.google.gson.JsonObject>

    @retrofit2.http.Multipart
    @retrofit2.http.POST("user/register")
    fun registerUser(
        @retrofit2.http.PartMap params: Map<String, @JvmSuppressWildcards okhttp3.RequestBody>,
        @retrofit2.http.Part document: okhttp3.MultipartBody.Part?
    ): retrofit2.Call<com.google.gson.JsonObject>

    @retrofit2.http.Multipart
    @retrofit2.http.POST("sales-rep/create-advocate")
    fun createAdvocate(
        @retrofit2.http.PartMap params: Map<String, @JvmSuppressWildcards okhttp3.RequestBody>,
        @retrofit2.http.Part document: okhttp3.MultipartBody.Part?
    ): retrofit2.Call<com.google.gson.JsonObject>

    @retrofit2.http.Multipart
    @retrofit2.http.POST("user/update-profile")
    fun updateProfile(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @retrofit2.http.PartMap params: Map<String, @JvmSuppressWildcards okhttp3.RequestBody>,
        @retrofit2.http.Part image: okhttp3.MultipartBody.Part?,
        @retrofit2.http.Part document: okhttp3.MultipartBody.Part?
    ): retrofit2.Call<com.google.gson.JsonObject>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("send-code")
    fun sendPhoneCode(
        @retrofit2.http.Field("phone") phone: String,
        @retrofit2.http.Field("country_code") countryCode: String
    ): retrofit2.Call<com.google.gson.JsonObject>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("verify-code")
    fun verifyPhoneCode(
        @retrofit2.http.Field("code") code: String,
        @retrofit2.http.Field("phone") phone: String,
        @retrofit2.http.Field("country_code") countryCode: String
    ): retrofit2.Call<com.google.gson.JsonObject>

    // Dashboard (DashBoardPresenter through WebCalls / WebCallsAsync); token is the stored "token".
    @retrofit2.http.GET("company/design/{company_code}")
    fun getCompanyDesign(@retrofit2.http.Header("Authorization") token: String, @retrofit2.http.Path("company_code") companyCode: String, @retrofit2.http.Query("app_name") appName: String): retrofit2.Call<Any>

    @retrofit2.http.GET("notifications")
    fun getUserNotification(@retrofit2.http.Header("Authorization") token: String): retrofit2.Call<com.meldelia.model.NotificationModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("notifications/read")
    fun sendReadNotification(@retrofit2.http.Header("Authorization") token: String, @retrofit2.http.FieldMap params: Map<String, String>): retrofit2.Call<com.meldelia.model.CommonResponse>

    @retrofit2.http.GET("company/left-menu")
    fun getLeftSideMenu(@retrofit2.http.QueryMap params: Map<String, String>): retrofit2.Call<com.meldelia.model.LeftMenuModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/bonus")
    fun getUserBonus(@retrofit2.http.FieldMap params: Map<String, String>): retrofit2.Call<Any>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/chart-data")
    fun getChartData(@retrofit2.http.FieldMap params: Map<String, String>): retrofit2.Call<com.google.gson.JsonElement>

    /** On the BASE_URL_V2 instance. */
    @retrofit2.http.GET("dashboard/sales-rep/{user_id}")
    fun getSalesRepDashboard(@retrofit2.http.Path("user_id") userId: String, @retrofit2.http.QueryMap params: Map<String, String>): retrofit2.Call<Any>

    // Share screen (area sa): the share options a company allows for a user
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("share/permission-list")
    fun getSharePermissionList(@retrofit2.http.FieldMap params: Map<String, String>): retrofit2.Call<com.meldelia.model.SharePermissionModel>

    // advocate info (AdvocateInfoPresenter)
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("advocate/update/{id}")
    fun updateAdvocate(
        @retrofit2.http.Path("id") id: String,
        @retrofit2.http.FieldMap params: Map<String, String>
    ): retrofit2.Call<com.meldelia.model.AdvocateUpdateModel>

    @retrofit2.http.GET("advocate/notes/{id}")
    fun getAdvocateNotes(@retrofit2.http.Path("id") id: String): retrofit2.Call<com.meldelia.model.AdvocateNotesModel>
}
