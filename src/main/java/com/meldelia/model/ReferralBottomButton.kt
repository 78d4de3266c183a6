package com.meldelia.model

/**
 * One sales-rep menu button: a text glyph [icon] (empty when the button shows [iconImg]), its
 * [title], and the [key] that picks what the button does.
 */
data class ReferralBottomButton(val icon: String, val title: String, val iconImg: Int, val key: String)
