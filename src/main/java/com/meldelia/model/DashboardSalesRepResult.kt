package com.meldelia.model

/**
 * The sales rep's dashboard: graphic_data counts his advocates' referrals by stage.
 */
data class DashboardSalesRepResult(
    val user: Map<String, Any?>,
    val company: Map<String, Any?>,
    val notifications: Map<String, Double>,
    val graphic_data: Map<String, Double>,
    val advocates_count: Int
)
