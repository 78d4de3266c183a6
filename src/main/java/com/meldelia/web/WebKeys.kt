/*
 * A process-wide singleton that holds three things: enums mapping request or response names to
 * their wire strings, preference key constants, and mutable state that screens leave for each
 * other. Nothing here is synchronized or persisted, so the state lasts only as long as the
 * process, and writers and readers must run on the same thread or coordinate. Tests assign
 * `selectedSales` directly before opening the sign-up screen.
 */
package com.meldelia.web

import com.meldelia.model.AdvocatesTree
import com.meldelia.model.Lead
import com.meldelia.model.NoteElement
import com.meldelia.model.SelectedSales

/**
 * Request parameter names, preference keys and the state screens hand to each other.
 */
object WebKeys {

    /**
     * Code reads `.key`, not the enum name, so renaming an entry is safe but changing its string
     * changes what is read.
     */
    enum class GetDesignAPIKeys(val key: String) {
        APP_BUTTON_TEXT_COLOR("app_button_text_color"),
        APP_BUTTON_COLOR("app_button_color"),
        APP_TAB_COLOR("app_tab_color"),
        APP_TAB_TEXT_COLOR("app_tab_text_color"),
        APP_TOOLBAR_TEXT_COLOR("app_toolbar_text_color"),
        COMPANY_CODE("company_code")
    }

    /**
     * `COMPANY_CODE` also appears in `GetDesignAPIKeys` with the same string.
     */
    enum class DesignAPIKeys(val key: String) {
        COMPANY_ID("company_id"),
        APP_TEXT_COLOR("app_text_color"),
        APP_CHECKBOX_COLOR("app_checkbox_color"),
        COMPANY_CODE("company_code")
    }

    enum class LoginAPIKeys(val key: String) {
        DEVICETOKEN("device_token"),
        DEVICETYPE("device_type")
    }

    /**
     * Names and strings differ in places: `PHONENUMBER.key` is "phone" while `PHONE.key` is
     * "u_phone", and `PROVIDE_ID.key` is "provider_id".
     */
    enum class GetCreateAccountAPIKeys(val key: String) {
        FIRSTNAME("firstname"),
        LASTNAME("lastname"),
        EMAIL("email"),
        PASSWORD("password"),
        PHONENUMBER("phone"),
        STREET1("street1"),
        STREET2("street2"),
        CITY("city"),
        COUNTRY_CODE("country_code"),
        ZIP("zip"),
        STATE("state"),
        CALENDAR_LINK("calendar_link"),
        PROVIDER("provider"),
        PROVIDE_ID("provider_id"),
        U_FIRSTNAME("u_firstname"),
        U_LASTNAME("u_lastname"),
        PHONE("u_phone"),
        SALESREPID("sales_rep_id"),
        ADVOCATE_SALES_REP("advocate_sales_rep"),
        PARENT_ADVOCATE_ID("parent_advocate_id"),
        NOTE("note"),
        REFER_CODE("refer_code"),
        DEVICETOKEN("device_token"),
        DEVICETYPE("device_type")
    }

    /**
     * These strings match the `field_code` values in the company's form-field settings, such as
     * "phone".
     */
    enum class GetFormFieldCodes(val key: String) {
        EMAIL("email"),
        FIRST_NAME("first_name"),
        LAST_NAME("last_name"),
        PASSWORD("password"),
        UTILITY_IMAGE("utility_image"),
        PHONE("phone"),
        STREET1("street1"),
        STREET2("street2"),
        CITY("city"),
        STATE("state"),
        ZIP("zip")
    }

    const val SHARE_REFERRAL_MESSAGE = "share_referral_message"
    const val IS_ALLOW_SHARE_ADVOCATE = "is_allow_share_advocate"
    const val IS_ALLOW_SHARE_REFEERAL = "is_allow_share_referral"
    const val LITE_VERSION = "lite_version"
    const val NAME_IN_APP = "name_in_app"
    const val pieChartShow = "pie_chart_show"
    /**
     * Two newlines, used as a paragraph break.
     */
    const val twoSplitLine = "\n\n"

    /**
     * The globals below stay set until something overwrites them; nothing clears them between
     * screens.
     */
    var selectedTreeAdvocate: String = ""
    /**
     * The reference never changes, but the contents do, and every user shares one list.
     */
    val localNavStack: MutableList<String> = ArrayList()
    var disableTablet: Boolean = false
    var provider: String = ""
    var provider_id: String = ""
    var refer_code: String = ""

    // the sales rep a new advocate signs up under
    var selectedSales: SelectedSales? = null

    // Dashboard: the bonus result's write-review and monitoring links.
    private var writeReviewItems: List<Any> = emptyList()
    /**
     * Both lists start empty; each setter replaces the whole list.
     */
    private var monitoringItems: List<Any> = emptyList()

    /**
     * Stores the caller's list itself, not a copy.
     */
    fun setWriteReviewItem(list: List<Any>) {
        writeReviewItems = list
    }

    fun setMonitoringItem(list: List<Any>) {
        monitoringItems = list
    }

    // advocate info and the sales-rep menu
    var selectedAdvocate: AdvocatesTree? = null
    /**
     * Set by one screen and read by the next; null means nothing has been chosen.
     */
    var selectedLead: Lead? = null
    /**
     * Replaced as a whole list; an empty list means no notes loaded.
     */
    var advocateNotesList: List<NoteElement> = emptyList()
}
