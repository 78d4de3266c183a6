/*
 * Gson targets for the bonus reply: result carries the referral figures, two link lists, the two
 * sharing flags and an ordered string list.
 */
package com.meldelia.model

import com.google.gson.annotations.SerializedName

data class BonusModel(val success: String, val message: String, val result: BonusResult)

/**
 * The two link lists are read from JSON keys that start with a capital letter, as set by
 * SerializedName.
 */
data class BonusResult(
    val bonus: BonusFigures,
    @SerializedName("Monlink_data") val monlink_data: List<Any>,
    @SerializedName("Ratlink_data") val ratlink_data: List<Any>,
    val sharing_permission: SharingPermission,
    val sharing_permission_ordered: List<String>
)

/**
 * The advocate's referral figures; the amounts come as text, e.g. "250.00".
 */
data class BonusFigures(
    val total_referrals: Int,
    val installed_referrals: Int,
    val bonus_earned: String,
    val bonus_pending: String
)

data class SharingPermission(val is_allow_share_advocate: Boolean, val is_allow_share_referral: Boolean)
