package com.meldelia.model

/**
 * One notification of the signed-in user; is_read is "1" once the user has read it.
 */
data class Result(val id: String, val title: String, val message: String, val is_read: String)
