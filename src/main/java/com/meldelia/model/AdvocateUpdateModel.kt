package com.meldelia.model

/** Reply of the advocate-update call. */
class AdvocateUpdateModel(val success: String, val message: String)
