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
}
