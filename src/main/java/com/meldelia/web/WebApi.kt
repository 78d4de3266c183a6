package com.meldelia.web

/**
 * The backend's endpoints, relative to the base URL of the Retrofit instance that creates it.
 */
interface WebApi {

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
