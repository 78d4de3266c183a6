/*
 * Shows the signed-in user's dashboard. init checks for a stored session, wires the lists, chart
 * filters and refresh controls, and then asks DashBoardPresenter for the first load, picking the
 * sales-rep or advocate load from the stored role. The presenter answers through the
 * OnDashboardView callbacks, which fill the bonus card, unread badge, notifications, chart rows
 * and menu. The chart's period buttons and date pickers call back into the presenter's
 * getChartData with yyyy-MM-dd text. A logout, a killed session or an inactive user all clear
 * user_id and token and restart at LoginActivity.
 */
package com.meldelia.ui.dashborad

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.databinding.AppBarMainBinding
import com.meldelia.model.BonusModel
import com.meldelia.model.DashboardSalesRepResult
import com.meldelia.model.LeftMenuResult
import com.meldelia.ui.changepassword.ChangePasswordActivity
import com.meldelia.ui.createaccount.CreateAccountActivity
import com.meldelia.ui.login.LoginActivity
import com.meldelia.ui.notifications.NotificationAdapter
import com.meldelia.ui.share.ShareAdvocateActivity
import com.meldelia.utils.AppConstants
import com.meldelia.web.WebKeys
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * The launcher: the signed-in user's dashboard, loaded by DashBoardPresenter. Without a session
 * it goes to LoginActivity.
 */
class DashBoardActivity : BaseActivity(), OnDashboardView {

    lateinit var binding: AppBarMainBinding
    lateinit var mPresenter: DashBoardPresenter

    /** The date form the chart call sends and the server reads. */
    private val chartDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /** The chart's period filters, each with the Calendar field and amount it reaches back by. */
    private val periods by lazy {
        mapOf(binding.tvFilterOneDay to (Calendar.DAY_OF_YEAR to 1), binding.tvFilterOneWeek to (Calendar.DAY_OF_YEAR to 7),
            binding.tvFilterOneMonth to (Calendar.MONTH to 1), binding.tvFilterOneYear to (Calendar.YEAR to 1))
    }

    override fun getLayout() = R.layout.app_bar_main

    override fun init() {
        // Takes the content frame's first child as the root of the binding instead of inflating a
        // second copy; binding is set before the session check, but the no-session path does not
        // use it.
        binding = AppBarMainBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // mPresenter stays uninitialized on this path, so returning at once keeps every later line
        // in init from touching it.
        if (!AppConstants.userHasSession()) {
            endSession("")
            return
        }
        mPresenter = DashBoardPresenter(this, mCustomDialog)
        binding.rvMainDashboardMenu.layoutManager = LinearLayoutManager(this)
        binding.rvLegend.layoutManager = LinearLayoutManager(this)
        binding.ilOldDesign.rvOldDashboardNotifications.layoutManager = LinearLayoutManager(this)
        // The "+" shows only when the stored role is sales rep.
        AppConstants.addReferralFromAllScreen(binding.tvAddReferralFromDashboard, this, mCustomDialog)
        binding.srlDashboardMenu.setOnRefreshListener { loadDashboard() }
        binding.tvRefreshDashboardButton.setOnClickListener { loadDashboard() }
        setUpChartFilter()
        showUser()
        loadDashboard()
    }

    private fun loadDashboard() {
        // Stops the swipe spinner as soon as a load is asked for, not when it finishes, so a swipe
        // and the refresh button behave the same.
        binding.srlDashboardMenu.isRefreshing = false
        // The role is read again on every load, so a changed "user_type" takes effect on the next
        // refresh.
        mPresenter.handleInitLoad(lifecycleScope, AppConstants.isSalesRepUserLogged())
    }

    private fun pref(key: String) = AdvocatePreference.getStringValue(key, "").toString()

    private fun showUser() {
        // The trim drops the space when one name is empty; with both empty the text reads
        // "Welcome, ".
        val name = "${pref("firstname")} ${pref("lastname")}".trim()
        binding.ilOldDesign.tvOldDashboardWelcome.text = "Welcome, $name"
        binding.ilBottomMenu.tvBottomMenuUser.text = "Signed in as $name"
        // Uses the company's stored app name, and the app_name string only when none is stored.
        binding.tvDashboardAppName.text = pref(WebKeys.NAME_IN_APP).ifEmpty { getString(R.string.app_name) }
    }

    /** Clears the stored session and opens the sign-in screen in a new task. */
    private fun endSession(message: String) {
        if (message.isNotEmpty()) showToast(message)
        // Only user_id and token are cleared; userHasSession reads user_id, so the next launch
        // also lands on sign-in.
        AdvocatePreference.saveStringValue("user_id", "")
        AdvocatePreference.saveStringValue("token", "")
        // CLEAR_TASK with NEW_TASK removes the dashboard and every screen under it, so Back cannot
        // return to them.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    /**
     * A period asks for the chart from that long ago to today; the from and to dates, once both
     * are picked, for that range; clearing them, for all time.
     */
    private fun setUpChartFilter() {
        for ((view, period) in periods) view.setOnClickListener {
            markPeriod(view)
            // Calendar.add rolls over fields, so going back 7 from day 3 of a year lands in the
            // previous year's late December, and the month filter subtracts one MONTH rather than
            // a fixed 30 days.
            val start = Calendar.getInstance().apply { add(period.first, -period.second) }
            mPresenter.getChartData(chartDateFormat.format(start.time), chartDateFormat.format(Date()))
        }
        binding.clFromDate.setOnClickListener { pickDate(binding.tvFromDateMessage) }
        binding.clToDate.setOnClickListener { pickDate(binding.tvToDateMessage) }
        // tvClearDates is nullable, so layouts without it get no clear action.
        binding.tvClearDates?.setOnClickListener {
            binding.tvFromDateMessage.text = ""
            binding.tvToDateMessage.text = ""
            markPeriod(null)
            mPresenter.getChartData()
        }
    }

    private fun markPeriod(chosen: TextView?) {
        for (view in periods.keys) {
            // Passing null deselects every period, as a custom range or a clear does.
            view.isSelected = view == chosen
            view.setTypeface(null, if (view == chosen) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private fun pickDate(message: TextView) {
        val today = Calendar.getInstance()
        // The picker opens on today; Calendar and GregorianCalendar both count months from 0, so
        // month is passed through unchanged.
        DatePickerDialog(this, { _, year, month, day ->
            message.text = chartDateFormat.format(GregorianCalendar(year, month, day).time)
            val from = binding.tvFromDateMessage.text.toString()
            val to = binding.tvToDateMessage.text.toString()
            // Picking only one date writes it and waits; the chart is asked for only once both
            // texts are set, and from is not checked against to.
            if (from.isNotEmpty() && to.isNotEmpty()) {
                markPeriod(null)
                mPresenter.getChartData(from, to)
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Label/value rows of the chart, in the order given. */
    private fun showChart(rows: Map<String, Number>) {
        // Values are cut by toInt, so 3.9 becomes "3"; row order follows the map's iteration
        // order.
        binding.rvLegend.adapter = RowAdapter(rows.map { (label, value) -> label to value.toInt().toString() })
    }

    override fun onReadNotification(message: String) {
        showToast(message)
        // Reloads the notifications so the list and badge show the read state.
        mPresenter.getUserNotification()
    }

    override fun onErrorMessage(message: String) {
        showToast(message)
    }

    /**
     * The type and HTTP code are ignored, so this gives the same toast as the one-argument form.
     */
    override fun onErrorMessage(message: String, type: Int, httpCode: Int) {
        showToast(message)
    }

    override fun triggerLogout(message: String) {
        endSession(message)
    }

    override fun killSession(message: String) {
        endSession(message)
    }

    override fun onUserInActive(message: String) {
        endSession(message)
    }

    override fun onSalesRepDashboardResult(result: DashboardSalesRepResult) {
        showUser()
        binding.ilReferralBonus.tvBonusTitle.text = "Your team at ${result.company["name"]}"
        binding.ilReferralBonus.tvBonusReferrals.text = "Advocates: ${result.advocates_count}"
        // Sums the per-stage counts, so {"lead":3.0,"installed":2.0} shows "Referrals: 5".
        binding.ilReferralBonus.tvBonusEarned.text = "Referrals: ${result.graphic_data.values.sumOf { it }.toInt()}"
        binding.ilReferralBonus.tvBonusPending.visibility = View.GONE
        // A missing "unread_notifications" counts as 0, which hides the badge.
        val unread = result.notifications["unread_notifications"]?.toInt() ?: 0
        binding.textAppBarBadgeCount.text = unread.toString()
        binding.textAppBarBadgeCount.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // The presenter stores the trial banner after this call returns, so it is read afterwards.
        binding.root.post { showTrialBanner() }
    }

    private fun showTrialBanner() {
        val active = AdvocatePreference.getBooleanValue("TRIAL_ACTIVE_KEY", false)
        binding.tvUserReferralMessageDisplay.text = pref("TRIAL_BANNER_KEY")
        binding.clReferralMessageDisplay.visibility = if (active) View.VISIBLE else View.GONE
    }

    override fun onSalesRepChartLoad(result: DashboardSalesRepResult) {
        // The sales rep's chart shows without the period filter.
        binding.clPieChartFilter.visibility = View.GONE
        showChart(result.graphic_data)
    }

    override fun onBonusResponse(bonusModel: BonusModel) {
        val figures = bonusModel.result.bonus
        showUser()
        binding.ilReferralBonus.tvBonusTitle.text = "Your referral bonus"
        binding.ilReferralBonus.tvBonusReferrals.text = "Referrals: ${figures.total_referrals} (${figures.installed_referrals} installed)"
        // The first "$" is literal and the second starts the template, so 12.5 shows as "Earned:
        // $12.5".
        binding.ilReferralBonus.tvBonusEarned.text = "Earned: $${figures.bonus_earned}"
        binding.ilReferralBonus.tvBonusPending.text = "Pending: $${figures.bonus_pending}"
    }

    override fun triggerRefresh() {
        loadDashboard()
    }

    override fun onTriggerUpdateFollowUps(leadId: String) {
        // The lead id is not used; the whole dashboard reloads.
        loadDashboard()
    }

    override fun companyDataLoadFinish() {
        showUser()
    }

    override fun onNotificationView(adapter: NotificationAdapter, state: Int) {
        // A tapped notification sends its id to the presenter, whose answer arrives in
        // onReadNotification and reloads the list.
        adapter.onNotificationRead = { item -> mPresenter.readNotification(hashMapOf("notification_id" to item.id)) }
        binding.ilOldDesign.rvOldDashboardNotifications.adapter = adapter
        // A state of 0 marks an empty list.
        binding.ilOldDesign.tvOldDashboardNotifications.text = if (state == 0) "No notifications" else "Notifications"
        // The badge here counts the adapter's unread items and overwrites the count set by
        // onSalesRepDashboardResult.
        val unread = adapter.unreadCount()
        binding.textAppBarBadgeCount.text = unread.toString()
        binding.textAppBarBadgeCount.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    /** json is the chart answer: {"success":"1","result":{"<stage>":<count>,…}}. */
    override fun onChartData(json: String) {
        val result = JSONObject(json).getJSONObject("result")
        // The filter asks for the signed-in user's own referrals, so it shows with this chart only.
        binding.clPieChartFilter.visibility = View.VISIBLE
        // getInt reads each stage's count as a whole number, so 4.0 becomes 4.
        showChart(result.keys().asSequence().associateWith { result.getInt(it) })
    }

    override fun onSetLeftMenu(items: ArrayList<LeftMenuResult>) {
        // Stores each menu title by key and company code, so the screens the menu opens can read
        // the company's title for themselves.
        for (item in items) DBHelper.saveTitleName(item.key, mCompanyCode, item.title)
        // The second text is left empty; a tap maps the row position back to its item's key.
        binding.rvMainDashboardMenu.adapter = RowAdapter(items.map { it.title to "" }) { position -> openMenuItem(items[position].key) }
    }

    /** Opens the screen a menu key names (the keys those screens read their titles by). */
    private fun openMenuItem(key: String) {
        // Any key without a screen here returns, so the tap does nothing.
        val intent = when (key) {
            "left_share" -> Intent(this, ShareAdvocateActivity::class.java)
            "scr_title_profile" -> Intent(this, CreateAccountActivity::class.java).putExtra("accountType", "update")
            "scr_title_change_password" -> Intent(this, ChangePasswordActivity::class.java)
            else -> return
        }
        startActivity(intent)
    }

    /** Rows of two texts; a tap hands the row's position to onClick. */
    private class RowAdapter(val rows: List<Pair<String, String>>, val onClick: ((Int) -> Unit)? = null) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * simple_list_item_2 supplies the text1 and text2 views that onBindViewHolder fills.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = rows[position].first
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = rows[position].second
            // The position is captured at bind time; rows never change after construction, so it
            // stays valid.
            holder.itemView.setOnClickListener { onClick?.invoke(position) }
        }

        override fun getItemCount() = rows.size
    }
}
