package com.meldelia.web

/**
 * The backend's endpoints, relative to the base URL of the Retrofit instance that creates it.
 */
interface WebApi {

    // Share screen (area sa): the share options a company allows for a user
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("share/permission-list")
    fun getSharePermissionList(@retrofit2.http.FieldMap params: Map<String, String>): retrofit2.Call<com.meldelia.model.SharePermissionModel>
}
