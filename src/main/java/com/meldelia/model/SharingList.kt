package com.meldelia.model

/** One share channel the company allows, with the user's referral link for it. */
data class SharingList(
    val sharingName: String,
    val sharingLink: String
)
