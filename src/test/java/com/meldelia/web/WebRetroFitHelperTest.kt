/*
 * Checks WebRetroFitHelper's clients against the "meldelia.server" system property. Each Retrofit
 * instance must sit under that server with its own path, the two V2 getters must keep returning
 * one instance, and the main client must log at BASIC.
 */
package com.meldelia.web

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebRetroFitHelperTest {

    @Test
    fun eachClientIsBuiltOnItsBaseUrlFromTheServerSetting() {
        val server = System.getProperty("meldelia.server")
        // Retrofit requires a base URL ending in "/". These expectations also assume the property
        // value itself ends with "/".
        assertEquals("${server}api/", WebRetroFitHelper.retrofitInstance.baseUrl().toString())
        assertEquals("${server}chat/", WebRetroFitHelper.retrofitChatInstance.baseUrl().toString())
        assertEquals("${server}sms/", WebRetroFitHelper.retrofitSMSVerificationInstance.baseUrl().toString())
        assertEquals("${server}v2/", WebRetroFitHelper.getRetrofitV2Instance()!!.baseUrl().toString())
        assertEquals("${server}api/v2/", WebRetroFitHelper.getRetrofitApiV2Instance()!!.baseUrl().toString())
        // the two V2 clients are built once and cached
        assertSame(WebRetroFitHelper.getRetrofitV2Instance(), WebRetroFitHelper.getRetrofitV2Instance())
        assertSame(WebRetroFitHelper.getRetrofitApiV2Instance(), WebRetroFitHelper.getRetrofitApiV2Instance())
        // the log gets each call's first line, never its tokens or bodies
        val client = WebRetroFitHelper.retrofitInstance.callFactory() as OkHttpClient
        // single() throws when the client has no HttpLoggingInterceptor or more than one, so this
        // check also pins that exactly one is installed.
        assertEquals(HttpLoggingInterceptor.Level.BASIC, client.interceptors().filterIsInstance<HttpLoggingInterceptor>().single().level)
    }
}
