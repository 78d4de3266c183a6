package com.meldelia.model

/**
 * One form field as the company configures it: its label, and "1"/"0" for shown and required.
 */
data class MandatoryFieldSetting(
    val field_code: String,
    val field_name: String,
    val is_visible: String,
    val is_mandatory: String
)
