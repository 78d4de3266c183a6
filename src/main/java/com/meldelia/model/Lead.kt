package com.meldelia.model

/** The lead a sales rep has open; the menu's sms and call_lead buttons contact it. */
class Lead(var phone: String? = null)
