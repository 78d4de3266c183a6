/*
 * Drives the dashboard screen. It fetches company design, notifications, left menu, bonus or
 * sales-rep dashboard data and chart data, copies most fields of each reply into
 * AdvocatePreference as strings, and forwards parsed models to the OnDashboardView. Replies arrive
 * either through the numbered IWebResponseCode callbacks fired by WebCalls, or through the suspend
 * exec* calls that handleInitLoad awaits one after another inside a lifecycle coroutine. The
 * loading dialog, the firstLoad flag and AppConstants.lastExecutionTime are shared by both paths.
 * That timestamp spaces out forced logouts when the stored sales-rep setting disagrees with the
 * server.
 */
package com.meldelia.ui.dashborad

import android.util.Log

import androidx.lifecycle.LifecycleCoroutineScope

import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.DashboardInterface
import com.meldelia.interfaces.IWebResponseCode
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.model.BonusModel
import com.meldelia.model.CommonResponse
import com.meldelia.model.DashboardSalesRepResult
import com.meldelia.model.LeftMenuModel
import com.meldelia.model.NotificationModel
import com.meldelia.model.Result
import com.meldelia.model.TrialModel
import com.meldelia.ui.notifications.NotificationAdapter
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebCallsAsync
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson
import com.google.gson.JsonElement

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Response

/**
 * Implements IWebResponseCode so that WebCalls can report back with a numeric type code.
 * Implements DashboardInterface so that the notification adapter can reach the view and the dialog
 * through it.
 */
class DashBoardPresenter(var mDasboardView:OnDashboardView,var mLoadingDialog:LoadingDialog):IWebResponseCode,DashboardInterface {

    /**
     * Both Retrofit services are nullable because the helper getters return nullable instances.
     * The sales-rep dashboard calls use webAppV2; every other call here uses webAppV2Api.
     */
    val webAppV2 = WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
    val webAppV2Api=WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
    /**
     * Stays true until the first bonus or sales-rep dashboard reply is handled. While it is true,
     * onSuccessResponse leaves the loading dialog open.
     */
    var firstLoad:Boolean=true

    /**
     * Picks a handler by the type code the caller passed to WebCalls: 1 notifications, 2 left
     * menu, 3 read notification, 4 bonus, 6 chart, 7 sales-rep dashboard. Any other code only
     * reaches the dialog check below.
     */
    override fun onSuccessResponse(body:Any,type:Int) {
        when (type) {
            7 -> {
                handleSuccessSalesRepDashboard(body)
            }
            4 -> {
                handleSuccessBonus(body)
            }
            6 -> {
                handleSuccessChart(body.toString())
            }
            2 -> {
                handleSuccessLeftMenu(body)
            }
            1 -> {
                handleSuccessNotification(body)
            }
            // A read-notification reply is a CommonResponse, and success is compared as the string
            // "1". Any other value sends the server message to the view as an error.
            3 -> {
                val response = body as CommonResponse
                if (response.success == "1")
                    mDasboardView.onReadNotification(response.message)
                else
                    mDasboardView.onErrorMessage(response.message)
            }
        }

        // Trace on the first load: a type 7 reply clears firstLoad inside its handler, so the
        // check here passes and the dialog closes in that same call. A type 1, 2 or 6 reply that
        // arrives earlier leaves the dialog open.
        if(!firstLoad) {
            mLoadingDialog.hide()
        }
    }

    /**
     * Both failure paths close the dialog whatever firstLoad is. This overload also forwards the
     * type code and HTTP status so the view can tell the calls apart.
     */
    override fun onFailureResponse(errorMessage: String, type: Int, httpCode: Int) {
        mLoadingDialog.hide()
        mDasboardView.onErrorMessage(errorMessage,type,httpCode)
    }

    override fun onFailureResponse(errorMessage: String) {
        mLoadingDialog.hide()
        mDasboardView.onErrorMessage(errorMessage)
    }

    /**
     * Spreads a sales-rep dashboard reply across preferences. It reads the user, company and
     * notifications objects and the remaining top-level keys, then checks whether the sales-rep
     * app is still enabled for this company. Any Throwable, such as a missing user, company or
     * notifications object, ends the method with the exception message sent to the view. In that
     * case the view callbacks and the free-trial check are skipped.
     */
    private fun responseSalesRepValidator(serverResponse:JSONObject) {
        try {
            // The typed model is built from the same JSON and later handed unchanged to both view
            // callbacks.
            val response = Gson().fromJson(serverResponse.toString(),DashboardSalesRepResult::class.java)

            val user = serverResponse.getJSONObject("user")
            var salesRepAppEnabled = ""
            for (i in 0 until user.length()) {
                AdvocatePreference.saveStringValue(user.names()!!.getString(i),user.get(user.names()!!.getString(i)).toString())
            }
            val company = serverResponse.getJSONObject("company")
            for (i in 0 until company.length()) {
                val key = company.names()!!.getString(i)
                // Numbers that went through Gson come back as doubles. Removing ".0" turns a
                // company_code of "1234.0" into "1234" before it is stored.
                val value = if(key == "company_code") {
                    company.get(company.names()!!.getString(i)).toString().replace(".0","")
                }else{
                    company.get(company.names()!!.getString(i)).toString()
                }
                // Only the normalized copy goes into the local variable. The preference itself is
                // saved from value, which for this key still holds the unreplaced text.
                if(key == "sales_rep_app_enabled")
                    salesRepAppEnabled = company.get(company.names()!!.getString(i)).toString().replace(".0","")

                AdvocatePreference.saveStringValue(key,value)
            }
            val notification = serverResponse.getJSONObject("notifications")
            for (i in 0 until notification.length()) {
                var count = notification.get(notification.names()!!.getString(i)).toString()
                // Counts are stored as whole numbers. "0.0" becomes "0", "3.0" goes through
                // toFloat and toInt to "3", and "7" is kept as it is.
                count = when {
                    count == "0.0" -> "0"
                    count.contains(".") -> count.toFloat().toInt().toString()
                    else -> count
                }
                AdvocatePreference.saveStringValue(notification.names()!!.getString(i),count)
            }
            // Top-level keys are copied as text, except the nested objects handled above.
            // sharing_permission matches no branch, so it is never stored.
            for (i in 0 until serverResponse.length()) {
                val key = serverResponse.names()!!.getString(i)
                if((key != "sharing_permission") && (key != "notifications") && (key != "company") && (
                        key != "user") && (key != "graphic_data") && (key != "sales_rep_app_free_trial"))
                    AdvocatePreference.saveStringValue(key,serverResponse.get(key).toString())
                else if(key == "graphic_data"){
                    // This stores a JSON-encoded string. The object text is wrapped in quotes and
                    // escaped, so a reader has to decode it once before parsing the chart data.
                    val tempJson = Gson().toJson(serverResponse.get(key).toString())
                    AdvocatePreference.saveStringValue(key,tempJson)
                }
                else if( key == "sales_rep_app_free_trial"){
                    // Gson serializes the JSONObject through reflection, so the stored text is
                    // wrapped in a nameValuePairs member. validateFreeTrial unwraps that member,
                    // so the two must stay in step.
                    val tempJson = Gson().toJson(serverResponse.get(key))
                    val convertJson = JSONObject(tempJson).toString()
                    AdvocatePreference.saveStringValue(key,convertJson)
                }
            }

            // salesRepAppEnabled stays "" when company has no sales_rep_app_enabled, which also
            // counts as disabled here.
            if((salesRepAppEnabled != "1") && (AppConstants.isSalesRepUserLogged(true) || AppConstants.isAdvocateSalesRepLogged())) {
                val currentTimeMillis = System.currentTimeMillis()
                // Logouts are limited to one per 1500 ms, measured against a timestamp also set by
                // handleInitLoad and handleSuccessCompanyDesign. If the init load starts at t=0
                // and this runs at t=900, no logout is triggered.
                if (currentTimeMillis - AppConstants.lastExecutionTime > 1500L) {
                    AppConstants.lastExecutionTime = currentTimeMillis
                    mDasboardView.triggerLogout("Sales rep permission did change ...")
                }
            }
            // Both view callbacks receive the same parsed response. The free-trial banner is
            // refreshed after the view has it, from the text stored above.
            mDasboardView.onSalesRepDashboardResult(response)

            mDasboardView.onSalesRepChartLoad(response)
            validateFreeTrial()
        } catch (e: Throwable) {
            mDasboardView.onErrorMessage(e.message.toString())
        }
    }

    /**
     * Rebuilds the trial banner from the stored free-trial text. If the value is missing,
     * unparsable or lacks a field, the catch block stores an empty banner and turns the trial off.
     */
    private fun validateFreeTrial() {
        try {
            val freeTrialStr = AdvocatePreference.getStringValue("sales_rep_app_free_trial","").toString()
            // Unwraps the nameValuePairs member that the reflective Gson encoding in
            // responseSalesRepValidator adds.
            val objectFromJson = JSONObject(freeTrialStr).get("nameValuePairs").toString()
            val objectModel = Gson().fromJson(objectFromJson, TrialModel::class.java)

            AdvocatePreference.saveStringValue("TRIAL_BANNER_KEY",getBannerMessage(objectModel.banner_message))
            AdvocatePreference.saveBooleanValue("TRIAL_ACTIVE_KEY",objectModel.banner_visibility)
        } catch (_:Throwable){
            AdvocatePreference.saveStringValue("TRIAL_BANNER_KEY","")
            AdvocatePreference.saveBooleanValue("TRIAL_ACTIVE_KEY",false)
        }
    }

    /**
     * Makes sure the banner ends with a period: "Trial ends soon" becomes "Trial ends soon." and
     * "Done." stays as it is. An empty message has no last char, the "null" text is not ".", and
     * the result is ".".
     */
    private fun getBannerMessage(bannerMessage:String): String {
        val lastChar = bannerMessage.lastOrNull()
        return if(lastChar.toString() != "."){
            "$bannerMessage."
        }else {
            bannerMessage
        }
    }

    /**
     * Handles a bonus reply that handleSuccessBonus has already accepted. It stores the scalar
     * result fields and pushes link lists and permissions into WebKeys and AppConstants, then
     * gives the model to the view.
     */
    private fun responseValidator(serverResponse: JSONObject) {
        val leadsResponse = Gson().fromJson(serverResponse.toString(),
                BonusModel::class.java)

        if (serverResponse.getString("success") == "1") {
            val resultObj = serverResponse.getJSONObject("result")
            // Keys are read back through names() by index, so the order follows what org.json
            // returns, not the server order.
            for (index in 0 until resultObj.length()) {
                // Nested structures are not stored as plain preference values
                if((resultObj.names()!!.getString(index) != "sharing_permission") &&
                        (resultObj.names()!!.getString(index) != "payment_options") &&
                        (resultObj.names()!!.getString(index) != "display_settings_app") &&
                        (resultObj.names()!!.getString(index) != "bonus") &&
                        (resultObj.names()!!.getString(index) != "Monlink_data") &&
                        (resultObj.names()!!.getString(index) != "Ratlink_data") &&
                        (resultObj.names()!!.getString(index) != "referalInfo")
                )
                {
                    AdvocatePreference.saveStringValue(
                        resultObj.names()!!.getString(index),
                        resultObj.get(resultObj.names()!!.getString(index)).toString()
                    )
                }

                // These updates sit inside the key loop. They run once for each key in result, and
                // not at all when result has no keys. Clearing each list first means the lists
                // never keep entries from an earlier reply.
                WebKeys.setWriteReviewItem(emptyList())
                WebKeys.setMonitoringItem(emptyList())
                WebKeys.setMonitoringItem(leadsResponse.result.monlink_data)
                WebKeys.setWriteReviewItem(leadsResponse.result.ratlink_data)

                AppConstants.saveLinksAndPermissions(null, leadsResponse.result.sharing_permission)
                AppConstants.saveOrderedLinks(leadsResponse.result.sharing_permission_ordered)
            }
            // The view is told only on success. A reply without success "1" only sends its message
            // as an error.
            mDasboardView.onBonusResponse(leadsResponse)
        }
        else
            mDasboardView.onErrorMessage(serverResponse.getString("message"))
    }

    //Api Call Notification
    fun getUserNotification() {
        // Builds its own service from the ApiV2 helper instead of reusing webAppV2Api. The reply
        // comes back to onSuccessResponse with type 1.
        val webAPI = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
        WebCalls().getUserNotification(webAPI, 1,this)
    }

    //Api Call Left Menu
    fun getLeftMenuList(leftMenuParams: HashMap<String, String>, title: String){
        // The title argument is not used here. The reply comes back with type 2.
        WebCalls().getLeftSideMenu(webAppV2Api, leftMenuParams,2,this)
    }

    //Api Call Read Notification
    fun readNotification(params:HashMap<String,String>){
        // The reply comes back with type 3 and is read as a CommonResponse in onSuccessResponse.
        WebCalls().sendReadNotification(webAppV2Api,params,this,3)
    }

    fun getBonus(dialogTitle:String = "Loading..."){
        val params = HashMap<String,String>()
        // user_id and company id must be stored as numbers. "42.0" goes through toFloat and toInt
        // to "42", while an empty or missing value throws before any request is sent.
        params["user_id"] = AdvocatePreference.getStringValue("user_id","")!!.toFloat().toInt().toString()
        params[WebKeys.DesignAPIKeys.COMPANY_ID.key] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key,"")!!.toFloat().toInt().toString()
        mLoadingDialog.setDialogTitle(dialogTitle)
        mLoadingDialog.show()
        // The dialog opened above is closed by handleSuccessBonus on the first load, and later by
        // onSuccessResponse, since the reply uses type 4.
        WebCalls().getUserBonus(webAppV2Api,params,this,4)
    }

    /**
     * Unlike the bonus request, the company code and device token are sent as stored, with no
     * number clean-up. The user id goes to WebCalls on its own, not inside params.
     */
    fun getSalesRepDashboard(month:String ="12", year:String ="2023", dialogTitle:String = "Loading..."){
        val params = HashMap<String,String>()
        val userId = AdvocatePreference.getStringValue("user_id","")!!
        params[WebKeys.DesignAPIKeys.COMPANY_CODE.key] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_CODE.key,"")!!
        params["month"]=month
        params["year"]=year
        params[WebKeys.LoginAPIKeys.DEVICETYPE.key]="Android"
        params[WebKeys.LoginAPIKeys.DEVICETOKEN.key] = AdvocatePreference.getStringValue("token","")!!

        mLoadingDialog.setDialogTitle(dialogTitle)
        mLoadingDialog.show()

        // Uses webAppV2 rather than webAppV2Api. The reply comes back with type 7.
        WebCalls().getSalesRepDashboard(webAppV2,params,this,7,userId)
    }

    /**
     * Empty start and end dates are sent when none are given. The dialog is only opened on
     * request, and then closed by onSuccessResponse once firstLoad is false.
     */
    fun getChartData(startDate:String ="",endDate:String ="",isLoaderActive:Boolean = false){
        val params = HashMap<String,String>()
        params["user_id"] = AdvocatePreference.getStringValue("user_id","")!!
        params[WebKeys.DesignAPIKeys.COMPANY_ID.key] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key,"")!!.toFloat().toInt().toString()
        params["start_date"]=startDate
        params["end_date"]=endDate

        if(isLoaderActive) {
            mLoadingDialog.setDialogTitle("Loading...")
            mLoadingDialog.show()
        }

        WebCalls().getChartData(webAppV2Api,params,this,6)
    }

    fun showDialog(show:Boolean,title:String = ""){
        if(show) {
            mLoadingDialog.setDialogTitle(title)
            mLoadingDialog.show()
        }
        else
            mLoadingDialog.hide()
    }

    override fun onTriggerRefresh() {
        mDasboardView.triggerRefresh()
    }

    override fun onTriggerUpdateFollowUps(leadId: String) {
        mDasboardView.onTriggerUpdateFollowUps(leadId)
    }

    override fun showDialogManual(msg: String) {
        mLoadingDialog.setDialogTitle(msg)
        mLoadingDialog.show()
    }

    override fun hideDialogManual() {
        mLoadingDialog.hide()
    }

    /**
     * A separate callback for the company design call, because that path reports through
     * IWebserviceResponse rather than with type codes. A null body counts as an error.
     */
    private val mWebService: IWebserviceResponse = object : IWebserviceResponse {
        override fun onSuccessResponse(body: Any?) {
            if(body != null)
                handleSuccessCompanyDesign(body)
            else
                mDasboardView.onErrorMessage("Opps! Something went wrong")

        }

        override fun onFailureResponse(errorMessage: String) {
            mDasboardView.onErrorMessage(errorMessage)
        }
    }

    /**
     * webAppV2Api is forced non-null here, so a missing Retrofit instance throws a
     * NullPointerException. The company code stored in preferences is used as the lookup value.
     */
    fun refreshCompanyDetails(triggerFinish : Boolean = false) {
        val companyUrl = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
        WebCalls().getCompanyDesign(webAppV2Api!!,companyUrl, "Cheetah",
            mWebService,triggerFinish)
    }

    /**
     * Returns the raw Retrofit response, or null, so that handleInitLoad can look at the HTTP code
     * before parsing.
     */
    suspend fun execCallGetCompanyDesign() : Response<Any>? {
        val companyUrl = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
        return WebCallsAsync().getCompanyDesignCall(webAppV2Api,companyUrl, "Cheetah")
    }

    suspend fun execCallBonus(): Response<Any>? {
        val params = HashMap<String, String>()
        // With safe calls, a missing preference turns into the text "null", while an empty string
        // still fails in toFloat.
        params["user_id"] = AdvocatePreference.getStringValue("user_id", "")?.toFloat()?.toInt().toString()
        params[WebKeys.DesignAPIKeys.COMPANY_ID.key] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")?.toFloat()?.toInt().toString()

        return WebCallsAsync().getUserBonus(webAppV2Api, params)
    }

    /**
     * A null month or year falls back to the same defaults as getSalesRepDashboard.
     */
    suspend fun execCallSalesRepDashboard(month: String?, year: String?): Response<Any>? {
        val params = HashMap<String, String>()
        val userId = AdvocatePreference.getStringValue("user_id", "")!!
        params[WebKeys.DesignAPIKeys.COMPANY_CODE.key] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_CODE.key, "")!!
        params["month"] = month ?: "12"
        params["year"] = year ?: "2023"
        params[WebKeys.LoginAPIKeys.DEVICETYPE.key] = "Android"
        params[WebKeys.LoginAPIKeys.DEVICETOKEN.key] = AdvocatePreference.getStringValue("token", "")!!

        return WebCallsAsync().getSalesRepDashboard(webAppV2, params, userId)
    }

    suspend fun execCallNotifications(): Response<NotificationModel>? {
        return WebCallsAsync().getUserNotification(webAppV2Api)
    }

    suspend fun execGetLeftMenuList(): Response<LeftMenuModel>? {
        val params = HashMap<String, String>()
        // The company id is sent as stored, without the float-to-int clean-up used by the bonus
        // and chart calls.
        params["company_id"] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!
        params["access"] = "2"

        return WebCallsAsync().getLeftSideMenu(webAppV2Api, params)
    }

    suspend fun execGetChartData(): Response<JsonElement>? {
        val params = HashMap<String, String>()
        params["user_id"] = AdvocatePreference.getStringValue("user_id", "")!!
        params[WebKeys.DesignAPIKeys.COMPANY_ID.key] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!.toFloat().toInt().toString()
        params["start_date"] = ""
        params["end_date"] = ""

        return WebCallsAsync().getChartData(webAppV2Api, params)
    }

    /**
     * A reply counts only when it is non-null and has a 2xx status. Bodies of failed replies are
     * never parsed.
     */
    private fun checkResponse(response: Response<*>?) : Boolean {
        return response != null && response.isSuccessful
    }

    /**
     * Applies a company design reply. It either logs out an inactive company, or checks the
     * sales-rep flag and then copies the company fields into preferences. The body is turned back
     * into JSON through Gson, so numbers may arrive as doubles such as "1.0".
     */
    private fun handleSuccessCompanyDesign(body : Any?){
        if(body != null) {
            val jObject = JSONObject(Gson().toJson(body))
            // A success of "0" never reaches companyDataLoadFinish. An inactive-company message
            // saves a flag that handleInitLoad checks before going further.
            if (jObject.getString("success") == "0") {
                val errorString = jObject.getString("message")
                if (AppConstants.isInactiveMessage(errorString)) {
                    AdvocatePreference.saveBooleanValue("show_inactive_company", true)
                    mDasboardView.triggerLogout()
                } else
                    mDasboardView.onErrorMessage(errorString)
            } else {
                // Clears the inactive flag on any reply that is not "0", so a later init load is
                // not stopped early.
                AdvocatePreference.saveBooleanValue("show_inactive_company", false)
                val result = jObject.getJSONObject("result")
                val companyDesignData = result.getJSONObject("companyData")

                /**
                 * To Set Up logout Trigger
                 * */
                val oldSalesRepStatus = AdvocatePreference.getStringValue("sales_rep_app_enabled", "").toString()
                // Stays empty when companyData has no sales_rep_app_enabled key, and is compared
                // in that state.
                var newSalesRepStatus: String = ""
                // This first pass saves the new sales-rep flag and the sales_rep_access array
                // straight away, before the comparison. The old value was already read into
                // oldSalesRepStatus above.
                for (i in 0 until companyDesignData.length()) {
                    val key = companyDesignData.names()!![i].toString()

                    if(key == "sales_rep_app_enabled") {
                        newSalesRepStatus = companyDesignData.get(companyDesignData.names()!![i].toString()).toString()
                        AdvocatePreference.saveStringValue(key, newSalesRepStatus)
                    } else {
                        if (companyDesignData.names()!!.getString(i) == "sales_rep_access") {
                            val salesRepPermissionList = companyDesignData.getJSONArray("sales_rep_access").toString()
                            AdvocatePreference.saveStringValue("sales_rep_access", salesRepPermissionList)
                        }
                    }
                }

                // A change in the sales-rep flag marks the toggle and may log out, subject to the
                // same 1500 ms spacing as responseSalesRepValidator. In that case the remaining
                // company fields are not copied.
                if (AppConstants.cleanFloat(oldSalesRepStatus) != AppConstants.cleanFloat(newSalesRepStatus)) {
                    AdvocatePreference.saveBooleanValue("sales_rep_toggle_changed",true)
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - AppConstants.lastExecutionTime > 1500L) {
                        AppConstants.lastExecutionTime = currentTimeMillis
                        mDasboardView.triggerLogout("Sales rep permission did change ...")
                    }
                }else {
                    // Copies the scalar result fields and skips company_id, company_code and the
                    // companyData object, which the next loop handles.
                    for (index in 0 until result.length()) {
                        if (result.names()!!.getString(index) != "company_id" && result.names()!!.getString(index) != "company_code" && result.names()!!.getString(
                                index
                            ) != "companyData"
                        ) {
                            val fieldName = result.names()!!.get(index).toString()
                            val fieldResp = result.get(result.names()!!.get(index).toString()).toString()
                            AdvocatePreference.saveStringValue(fieldName, fieldResp)
                        }
                    }

                    // email, address and phone are left out of preferences. Every other
                    // companyData field, sales_rep_access included, is saved as text.
                    for (i in 0 until companyDesignData.length()) {
                        if ((companyDesignData.names()!!.getString(i) != "email") && (companyDesignData.names()!!.getString(i) != "address") && (companyDesignData.names()!!.getString(i) != "phone")) {
                            if (companyDesignData.names()!!.getString(i) == "sales_rep_app_enabled") {
                                val userId = AdvocatePreference.getStringValue("user_id", "")
                                val responseResultKey = companyDesignData.names()!!.get(i)
                                val responseResultValue = companyDesignData.get(responseResultKey.toString()).toString()

                                // Without a stored user_id the toggle flag is cleared. The stored
                                // value read next was already overwritten by the first loop of
                                // this method.
                                if (userId?.isNotEmpty() == true) {
                                    val previousResultValue = AdvocatePreference.getStringValue("sales_rep_app_enabled", "").toString()
                                    if (previousResultValue != "")
                                        if (previousResultValue.replace(".0", "") != responseResultValue.replace(".0", "")) {
                                            AdvocatePreference.saveBooleanValue("sales_rep_toggle_changed", true)
                                        }
                                } else
                                    AdvocatePreference.saveBooleanValue("sales_rep_toggle_changed", false)

                                AdvocatePreference.saveStringValue("sales_rep_app_enabled", responseResultValue)
                            } else
                                AdvocatePreference.saveStringValue(companyDesignData.names()!!.get(i).toString(), companyDesignData.get(companyDesignData.names()!!.get(i).toString()).toString())
                        }
                    }
                }

                // Runs in both branches once the reply was not "0", including when a logout was
                // requested.
                mDasboardView.companyDataLoadFinish()
            }
        }
        else
            mDasboardView.onErrorMessage("Opps! Something went wrong")
    }

    /**
     * Parses first and clears firstLoad afterwards. When called from onSuccessResponse, the dialog
     * check there then already sees false.
     */
    private fun handleSuccessSalesRepDashboard(body: Any?){
        responseSalesRepValidator(JSONObject(Gson().toJson(body)))
        if(firstLoad)
            firstLoad = false
    }

    /**
     * Sends inactive or deleted users to onUserInActive instead of saving bonus data. On the first
     * load it also closes the dialog and clears firstLoad, whether success was "1" or not.
     */
    private fun handleSuccessBonus(body : Any?){
        if (body != null) {
            val jsonObject = JSONObject(Gson().toJson(body))
            if(jsonObject.getString("success")== "1"){
                val result = jsonObject.getJSONObject("result")
                // Trace: user_is_active 0 with user_is_deleted 0 reports the user_message, and so
                // does user_is_active 1 with user_is_deleted 1. Only user_is_active 1 with
                // user_is_deleted 0 reaches responseValidator.
                if(result.getInt("user_is_active") == 0 || result.getInt("user_is_deleted") == 1){
                    mDasboardView.onUserInActive(result.getString("user_message"))
                }else {
                    responseValidator(jsonObject)
                }
            }else{
                mDasboardView.onErrorMessage(jsonObject.getString("message"))
            }

            if(firstLoad) {
                mLoadingDialog.hide()
                firstLoad = false
            }
        }
        else
            mDasboardView.onErrorMessage("Opps! Something went wrong")
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleSuccessNotification(body : Any?){
        if(body != null) {
            // The cast assumes WebCalls or Retrofit already built a NotificationModel, not a
            // generic map. Any other body type throws a ClassCastException.
            val response = body as NotificationModel
            if (response.success == "1") {
                // Both branches build the adapter. The second argument tells the view whether
                // there is anything to show: 0 for an empty list, 1 otherwise. The presenter
                // itself is passed to the adapter.
                if (response.result.isEmpty()) {
                    mDasboardView.onNotificationView(
                        NotificationAdapter(response.result as ArrayList<Result>, this),
                        0
                    )
                } else {
                    mDasboardView.onNotificationView(
                        NotificationAdapter(response.result as ArrayList<Result>, this),
                        1
                    )
                }
            } else {
                mDasboardView.onErrorMessage(response.message)
            }
        }else{
            mDasboardView.onErrorMessage("Opps! Something went wrong")
        }
    }

    /**
     * The chart body is handed over as text, so the view does its own parsing.
     */
    private fun handleSuccessChart(body:Any?){
        if(body != null) {
            mDasboardView.onChartData(body.toString())
        }else{
            mDasboardView.onErrorMessage("Opps! Something went wrong")
        }
    }

    /**
     * Like notifications, the body must already be a LeftMenuModel. Only success "1" sets the
     * menu.
     */
    private fun handleSuccessLeftMenu(body: Any?){
        if(body != null){
            val response = body as LeftMenuModel
            if (response.success == "1") {
                mDasboardView.onSetLeftMenu(response.result)
            } else {
                mDasboardView.onErrorMessage(response.message)
            }
        }else{
            mDasboardView.onErrorMessage("Opps! Something went wrong")
        }
    }

    /**
     * Loads the whole dashboard in one coroutine tied to the lifecycle, so it is cancelled with
     * the screen. Results go straight to the handlers and bypass onSuccessResponse, so this method
     * opens and closes the dialog itself.
     */
    fun handleInitLoad(lifecycleScope: LifecycleCoroutineScope, isSalesRepUser:Boolean, monthPicker:String?=null, yearPicker:String?=null) {
        lifecycleScope.launch {
            try {
                mLoadingDialog.setDialogTitle("Loading...")
                mLoadingDialog.show()

                // Resets the logout spacing timestamp. A logout that company design or sales-rep
                // parsing requests within 1500 ms of this point is ignored.
                val currentTimeMillis = System.currentTimeMillis()
                AppConstants.lastExecutionTime = currentTimeMillis

                // Each async is awaited at once, so the three requests run one after another, not
                // in parallel.
                val companyResponse = async { execCallGetCompanyDesign() }.await()
                val notificationResponse = async { execCallNotifications() }.await()
                val leftMenuResponse = async { execGetLeftMenuList() }.await()

                // A 400 or 401 from company design ends the session and stops before any parsing.
                if((companyResponse != null) && (companyResponse.code() == 400 || companyResponse.code() == 401)) {
                    mDasboardView.killSession(companyResponse.message())
                    mLoadingDialog.hide()
                    return@launch
                }
                // All three replies must succeed, and the session must still exist, before any of
                // them is applied. Company design goes first so its preferences and inactive flag
                // are set before the rest.
                if (AppConstants.userHasSession() && checkResponse(companyResponse) && checkResponse(notificationResponse) && checkResponse(leftMenuResponse)) {
                    handleSuccessCompanyDesign(companyResponse?.body())
                    handleSuccessNotification(notificationResponse?.body())
                    handleSuccessLeftMenu(leftMenuResponse?.body())
                }
                else {
                    // This path only runs when the all-success check failed. It checks the same
                    // 400 and 401 codes again, provided an error body is present.
                    companyResponse?.errorBody()?.let {
                        if(companyResponse.code() == 400 || companyResponse.code() == 401)
                            mDasboardView.killSession(companyResponse.message())
                    }
                }

                // The inactive flag may have been set by the company design handler above. It may
                // also be left from an earlier run if company design did not succeed this time.
                if (AdvocatePreference.getBooleanValue("show_inactive_company", false)) {
                    mLoadingDialog.hide()
                    return@launch
                }

                // Sales-rep users get the dashboard call. Everyone else gets bonus data and, when
                // allowed, chart data.
                if (isSalesRepUser) {
                    val salesRepResp = async { execCallSalesRepDashboard(monthPicker, yearPicker) }.await()
                    if (AppConstants.userHasSession() && checkResponse(salesRepResp))
                        handleSuccessSalesRepDashboard(salesRepResp?.body())
                }
                else {
                    val bonusResp = async { execCallBonus() }.await()
                    if (AppConstants.userHasSession() && checkResponse(bonusResp))
                        handleSuccessBonus(bonusResp?.body())
                    // The chart is fetched when pieChartShow is "1" or has never been stored,
                    // since "1" is the default here.
                    if (AdvocatePreference.getStringValue(WebKeys.pieChartShow, "1") == "1") {
                        val chartResp = async { execGetChartData() }.await()
                        if (AppConstants.userHasSession() && checkResponse(chartResp))
                            handleSuccessChart(chartResp?.body())
                    }
                }
                // Closes the dialog even when a response failed the checks above and was silently
                // skipped.
                mLoadingDialog.hide()
            } catch (e: Throwable) {
                Log.e("DashBoardPresenter", e.message.toString())
                mLoadingDialog.hide()
                // A CancellationException, for example when the lifecycle scope ends, only closes
                // the dialog. Any other Throwable also shows a generic error.
                if (e !is CancellationException) mDasboardView.onErrorMessage("Opps! Something went wrong")
            }
        }
    }
}
