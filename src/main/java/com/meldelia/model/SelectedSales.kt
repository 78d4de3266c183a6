package com.meldelia.model

/** The sales rep a new advocate signs up under. */
data class SelectedSales(val user_id: String)
