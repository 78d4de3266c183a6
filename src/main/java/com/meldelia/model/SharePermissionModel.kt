package com.meldelia.model

/** The server's answer to the share-permission call: the share options of the user. */
data class SharePermissionModel(
    val success: String,
    val message: String,
    val result: ArrayList<SharingList>?
)
