package com.meldelia.web

/**
 * The backend's endpoints, relative to the base URL of the Retrofit instance that creates it.
 */
interface WebApi {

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
}
