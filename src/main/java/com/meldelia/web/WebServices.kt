package com.meldelia.web

/**
 * Base URLs of the backend. They all hang off one server address, read from the system property
 * "meldelia.server" (the start and the tests point it at the stub server on this machine).
 */
object WebServices {
    private val SERVER: String = System.getProperty("meldelia.server", "http://localhost:8080/")!!
    val BASE_URL = "${SERVER}api/"
    val BASE_URL_CHAT = "${SERVER}chat/"
    val BASE_URL_V2 = "${SERVER}v2/"
    val BASE_URL_API_V2 = "${SERVER}api/v2/"
    val BASE_URL_SMS_VERIFICATION = "${SERVER}sms/"
}
