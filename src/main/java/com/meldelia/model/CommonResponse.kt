/*
 * A plain success flag and message, as a Gson reply shape.
 */
package com.meldelia.model

data class CommonResponse(val success: String, val message: String)
