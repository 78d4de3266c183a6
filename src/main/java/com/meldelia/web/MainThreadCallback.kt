package com.meldelia.web

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs a call in the background and hands its outcome to the main thread, where the screens
 * update their views.
 */
fun <T> Call<T>.enqueueOnMain(onResponse: (Response<T>) -> Unit, onFailure: (Throwable) -> Unit) {
    val mainHandler = Handler(Looper.getMainLooper())
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            mainHandler.post { onResponse(response) }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            mainHandler.post { onFailure(t) }
        }
    })
}
