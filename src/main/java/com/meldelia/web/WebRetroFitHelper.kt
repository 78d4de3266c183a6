/*
 * Builds Retrofit clients for several base URLs taken from WebServices, each with Gson JSON
 * conversion, an RxJava 2 call adapter and its own OkHttp client with fixed timeouts and basic
 * logging. The default, chat and SMS accessors build a new Retrofit on every read. The two V2
 * getters build theirs once, cache it in a field and reuse it. If building a V2 instance throws,
 * the error is logged, that cache is cleared and null is returned, so the next call tries again.
 * No call order is required, and any accessor can be used first.
 */
package com.meldelia.web

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object WebRetroFitHelper {
    /**
     * The default, chat and SMS accessors all read this field, and nothing shown ever writes it.
     */
    private var retrofit: Retrofit? = null
    private var retrofitApiV2: Retrofit? = null
    private var retrofitV2: Retrofit? = null
    const val TAG = "WebRetroFitHelper"

    /**
     * This getter builds a new client on every read, so each Retrofit gets its own client. BASIC
     * logging writes only each request's and response's first line to the log, no headers or bodies.
     */
    private val httpClient: OkHttpClient
        get() {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            // Opening a connection may take up to two minutes, while a read or write may stall for
            // up to 45 seconds before the call fails.
            return OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).readTimeout(45, TimeUnit.SECONDS).writeTimeout(45, TimeUnit.SECONDS).addInterceptor(loggingInterceptor).build()
        }

    // The shared field is never assigned, so a fresh instance is built when it is null.
    val retrofitInstance: Retrofit
        get() {
            return retrofit ?: createRetrofit()
        }

    val retrofitChatInstance: Retrofit
        get() {
            // This checks the same shared field as retrofitInstance, not a chat-specific one, so
            // each read builds a new instance on the chat base URL.
            return retrofit ?: createChatRetrofit()
        }

    fun createRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(WebServices.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)

        return builder.build()
    }

    fun createChatRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(WebServices.BASE_URL_CHAT)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)

        return builder.build()
    }


    val retrofitSMSVerificationInstance:Retrofit
    get() {
        // As with the chat accessor, this checks the shared field and builds a new instance on the
        // SMS verification base URL.
        return retrofit ?: createSMSRetrofit()
    }

        /**
         * Callers must handle null, which is returned only when building the instance threw.
         */
        fun getRetrofitV2Instance(): Retrofit? {
            return try {
                if (retrofitV2 == null) {
                    retrofitV2 = createRetrofitV2()
                }
                retrofitV2
            } catch (t: Throwable) {
                // If the throwable has no message, the logged text is the literal string "null".
                Log.e(TAG , (t.message).toString())
                retrofitV2 = null
                null
            }
        }

    /**
     * This works like getRetrofitV2Instance, but caches in retrofitApiV2 and uses the API V2 base
     * URL.
     */
    fun getRetrofitApiV2Instance(): Retrofit? {
        return try {
            if (retrofitApiV2 == null) {
                retrofitApiV2 = createRetrofitApiV2()
            }
            retrofitApiV2
        } catch (t: Throwable) {
            Log.e(TAG , (t.message).toString())
            retrofitApiV2 = null
            null
        }
    }

    private fun createRetrofitV2(): Retrofit {
        val builder = Retrofit.Builder()
                .baseUrl(WebServices.BASE_URL_V2)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
        // The cache field is set here as well as in the getter, so a direct call also leaves the
        // instance cached.
        retrofitV2 = builder.build()
        return retrofitV2!!
    }

    private fun createRetrofitApiV2(): Retrofit {
        val builder = Retrofit.Builder()
                .baseUrl(WebServices.BASE_URL_API_V2)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
        retrofitApiV2 = builder.build()
        return retrofitApiV2!!
    }

    private fun createSMSRetrofit():Retrofit {
        val builder = Retrofit.Builder()
                .baseUrl(WebServices.BASE_URL_SMS_VERIFICATION)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
        return builder.build()
    }

}
