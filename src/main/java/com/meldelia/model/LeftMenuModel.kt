package com.meldelia.model

data class LeftMenuModel(val success: String, val message: String, val result: ArrayList<LeftMenuResult>)

/**
 * One item of the dashboard's menu: key names the screen it opens, title is the company's name
 * for it.
 */
data class LeftMenuResult(val key: String, val title: String)
