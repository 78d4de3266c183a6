/*
 * Shows the share screen, where a user picks a channel (SMS, email, social apps, clipboard or a QR
 * screen) to send either a referral message or an advocate invite. init themes the views, loads
 * both messages from AdvocatePreference, wires the two toggle buttons and then calls
 * requestToGetPermission, which asks SharePresenter for the list of channels. The list comes back
 * through onShareAdapter, which builds and attaches the ShareAdapter and then runs isMlmEnable and
 * setShareMessageContentDetail to choose which message panel and toggle to show. The toggles and
 * setShareMessageContentDetail set shareReferralSelected, which onShareClick reads to build the
 * outgoing text.
 */
package com.meldelia.ui.share

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.interfaces.OnShareOption
import com.meldelia.model.SharingList
import com.meldelia.ui.qrcode.QRCodeActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ShareFeature
import com.meldelia.web.WebKeys

/**
 * Acts as the ShareView and InternetConnection callback target, and as the OnShareOption listener
 * handed to every ShareAdapter it builds, so presenter results, retry requests and item clicks all
 * land on this one instance.
 */
class ShareAdvocateActivity : BaseActivity(), ShareView, OnShareOption, InternetConnection {

    /**
     * True selects the referral message and false the advocate invite. The toggle buttons and
     * setShareMessageContentDetail write it. onShareClick(content) reads it to build the text, and
     * setGridView reads it to decide whether QR entries stay in the list.
     */
    private var shareReferralSelected = true
    lateinit var shareAdapter: ShareAdapter
    private var typeOpenSansBold: Typeface? = null
    private var typeOpenSansSemiBold: Typeface? = null
    private var typeOpenSansNormal: Typeface? = null
    private lateinit var rvShareReferralLink: RecyclerView
    lateinit var referralMessage: String
    lateinit var becomeAdvocateMessage: String
    lateinit var mSharePresenter: SharePresenter
    lateinit var shareList: ArrayList<SharingList>
    /**
     * Starts at 1 and is replaced in init by AppConstants.getTCPASelected() before
     * applyScreenTheme runs. The value 2 switches both the title and the message panel to a
     * single-message layout with no toggle.
     */
    private var tcpaSelected: Int = 1
    /**
     * Holds the "source" intent extra, or "" when it is absent. In the tcpaSelected == 2 layout,
     * the value "peer_shared" picks the referral message and title, and any other value picks the
     * advocate invite.
     */
    private var sourceExtra: String = ""

    /**
     * Sends text that the caller has already built, matching sharingName exactly and
     * case-sensitively. A name with no branch does nothing. "Twitter" and "X" both go to the same
     * Twitter share, and the QR branch ignores linkString and only opens QRCodeActivity with
     * "fromShare" set to true.
     */
    override fun onShareClick(content: SharingList, linkString: String) {
        when (content.sharingName) {
            "Sms" -> {
                ShareFeature.sharePostOnSMS(this, linkString)
            }

            "Facebook" -> {
                ShareFeature.sendFaceBookPost(this, linkString)
            }

            "Email" -> {
                ShareFeature.sharePostOnEmail(this, linkString)
            }

            "Whatsapp" -> {
                ShareFeature.sharePostOnWhatsApp(this, linkString)
            }

            "Twitter" -> {
                ShareFeature.sharePostOnTwitter(this, linkString)
            }

            "X" -> {
                ShareFeature.sharePostOnTwitter(this, linkString)
            }

            "Nextdoor" -> {
                ShareFeature.sharePostOnNextDoor(this, linkString)
            }

            "QRCode", "Qr_code" -> {
                val intent = Intent(this, QRCodeActivity::class.java).putExtra("fromShare", true)
                startActivity(intent)
            }

            "Clipboard" -> {
                ShareFeature.setClipboardText(linkString, this)
            }
        }
    }

    /**
     * Builds the text from the current mode, then dispatches it the same way as the two-argument
     * overload. In referral mode with message "Join me" and link "L", the text is "Join me" +
     * twoSplitLine + "L". If the message is empty or the literal text "null", the text is just
     * "L". In advocate mode, the text is the invite URL from the "addadvocator" value, prefixed by
     * the "becomeadvocate" text, a space and twoSplitLine when that text is usable.
     */
    override fun onShareClick(content: SharingList) {
        var linkString: String
        if (shareReferralSelected) {
            // The message is read again from preferences on each click rather than taken from the
            // referralMessage field, so the field's "null" cleanup in init does not apply here,
            // which is why the literal "null" is checked again.
            linkString = AdvocatePreference.getStringValue(
                WebKeys.SHARE_REFERRAL_MESSAGE,
                ""
            )!!

            if (linkString.isNotEmpty() && linkString != "null")
                linkString += WebKeys.twoSplitLine + content.sharingLink
            else
                linkString = content.sharingLink
        } else {
            val becomeAdvocateText = AdvocatePreference.getStringValue("becomeadvocate", "")
            val addMeldeliaValue = AdvocatePreference.getStringValue("addadvocator", "")
            // For advocate mode, sharingLink is not used; the link is always the invite URL built
            // from the stored "addadvocator" value.
            linkString = ShareFeature.getInviteUrl(addMeldeliaValue.toString())
            if (becomeAdvocateText!!.isNotEmpty() && becomeAdvocateText != "null")
                linkString = becomeAdvocateText + " " + WebKeys.twoSplitLine + linkString
        }

        when (content.sharingName) {
            "Sms" -> {
                ShareFeature.sharePostOnSMS(this, linkString)
            }

            "Facebook" -> {
                ShareFeature.sendFaceBookPost(this, linkString)
            }

            "Email" -> {
                ShareFeature.sharePostOnEmail(this, linkString)
            }

            "Whatsapp" -> {
                ShareFeature.sharePostOnWhatsApp(this, linkString)
            }

            "Twitter" -> {
                ShareFeature.sharePostOnTwitter(this, linkString)
            }

            "X" -> {
                ShareFeature.sharePostOnTwitter(this, linkString)
            }

            "Clipboard" -> {
                ShareFeature.setClipboardText(linkString, this)
            }

            "Nextdoor" -> {
                ShareFeature.sharePostOnNextDoor(this, linkString)
            }

            "QRCode", "Qr_code" -> {
                val intent = Intent(this, QRCodeActivity::class.java).putExtra("fromShare", true)
                startActivity(intent)
            }
        }
    }

    override fun onErrorMessage(errorMessage: String) {
        showToast(errorMessage)
    }

    override fun onShowShareOptions() {
    }

    /**
     * Position 0 is the value requestToGetPermission passes to isInternetConnected, so a retry for
     * that request runs the request again. Any other position is ignored.
     */
    override fun Retry(pos: Int) {
        if (pos == 0) {
            requestToGetPermission()
        }
    }

    override fun onShareInformation(sharePermissionResult: Any) {
    }

    /**
     * Gives BaseActivity the layout to inflate. Every findViewById in this class expects the ids
     * defined in that layout.
     */
    override fun getLayout(): Int {
        return R.layout.activity_share_advocate_divided
    }

    /**
     * Used by onShareAdapter. It stores the server list, replaces the layout manager with a
     * 3-column grid and builds the adapter without filtering, but does not attach it;
     * onShareAdapter attaches it afterwards.
     */
    private fun setGridView(list: ArrayList<SharingList>) {
        shareList = list
        rvShareReferralLink.layoutManager = GridLayoutManager(this, 3)

        shareAdapter = ShareAdapter(shareList, this, 0, 1)
    }

    /**
     * Rebuilds and attaches the adapter from the stored shareList when the toggle changes mode,
     * keeping whatever layout manager is already set. It does nothing until the server list has
     * arrived and initialised shareList.
     */
    private fun setGridView(isReferralShare: Boolean = false) {
        if (::shareList.isInitialized) {
            // QR code options are only offered when sharing the referral message
            val shareListDefault = if (!isReferralShare) {
                val list = ArrayList<SharingList>()
                shareList.forEach {
                    if (it.sharingName.lowercase() != "qr_code"
                        && it.sharingName.lowercase() != "qrcode"
                    ) {
                        list.add(it)
                    }
                }
                list
            } else {
                shareList
            }

            shareAdapter = ShareAdapter(shareListDefault, this, customViewType = 0)
            shareAdapter.notifyItemChanged(0)
            shareAdapter.notifyDataSetChanged()

            rvShareReferralLink.adapter = shareAdapter
        }
    }


    /**
     * Handles the channel list from the presenter. An empty list shows the "No Share option
     * available" error and hides the list. A non-empty list gets a vertical list by default, but
     * switches to a 3-column grid when the company check on mCompanyCode passes or when
     * IS_ALLOW_SHARE_ADVOCATE is exactly "false". It then attaches the adapter, shows the list,
     * hides the error and runs isMlmEnable.
     */
    override fun onShareAdapter(list: ArrayList<SharingList>) {
        if (list.size != 0) {
            if (AdvocatePreference.getStringValue(
                    "refer_your_code",
                    ""
                )!!.isNotEmpty()
            ) {
                AppConstants.isSalesRepUserLogged(true)
            }

            rvShareReferralLink.layoutManager = LinearLayoutManager(this)

            if (AppConstants.isGreatSkySolarCompany(this, mCompanyCode)) {
                setGridView(list)
            } else {
                // A missing key reads as "false" and so gives the grid. The comparison is an exact
                // string match, so a stored "FALSE" counts as allowed here, even though
                // isReferralSharePermission would treat it as false.
                val isAllowShareAdvocate = AdvocatePreference.getStringValue(
                    WebKeys.IS_ALLOW_SHARE_ADVOCATE,
                    "false"
                )

                if (isAllowShareAdvocate == "false") {
                    setGridView(list)
                } else {
                    shareList = list
                    shareAdapter = ShareAdapter(list, this, customViewType = 0)
                }
            }

            // shareAdapter is always assigned by one of the branches above before this point,
            // either inside setGridView(list) or directly at the else branch.
            rvShareReferralLink.adapter = shareAdapter
            rvShareReferralLink.visibility = View.VISIBLE
            findViewById<View>(R.id.il_error_message).visibility = View.GONE
            isMlmEnable()
        } else {
            val view = findViewById<View>(R.id.il_error_message)
            AppConstants.setErrorLayoutVisible(
                view,
                "No Share option available"
            )
            rvShareReferralLink.visibility = View.GONE
        }
    }


    /**
     * Wires the two toggle buttons. Each one acts only when its own message is non-empty and not
     * "null". It swaps the editor text and form title, restyles the pair, flips
     * shareReferralSelected and rebuilds the list, which drops QR entries in advocate mode. It
     * reads referralMessage and becomeAdvocateMessage, so init must set both of them before
     * calling this.
     */
    private fun setOnClickListener() {
        val btnBecomeAdvocateSuggestPost =
            findViewById<Button>(R.id.btn_become_advocate_suggest_post)
        btnBecomeAdvocateSuggestPost.setOnClickListener(View.OnClickListener {
            if (becomeAdvocateMessage.isNotEmpty() && becomeAdvocateMessage != "null") {
                findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setText(
                    becomeAdvocateMessage
                )
                findViewById<TextView>(R.id.tv_share_referral_form_title).setText(getString(R.string.invite_advocates_form_title))
                // Passes false for leftSelected, so the advocate button, as the selected one, gets
                // its rounded corners on the right and the referral button gets them on the left.
                setSharingColorButton(
                    findViewById<Button>(R.id.btn_referral_suggest_post),
                    findViewById<Button>(R.id.btn_become_advocate_suggest_post), false
                )

                shareReferralSelected = false
                setGridView(shareReferralSelected)
            }
        })


        val btnReferralSuggestPost = findViewById<Button>(R.id.btn_referral_suggest_post)
        btnReferralSuggestPost.setOnClickListener(View.OnClickListener {
            if (referralMessage.isNotEmpty() && referralMessage != "null") {
                findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setText(
                    referralMessage
                )
                findViewById<TextView>(R.id.tv_share_referral_form_title).setText(getString(R.string.share_referral_form_title))

                // Uses the default leftSelected of true, so the selected referral button is
                // rounded on the left and the advocate button on the right.
                setSharingColorButton(
                    findViewById<Button>(R.id.btn_become_advocate_suggest_post),
                    findViewById<Button>(R.id.btn_referral_suggest_post)
                )
                shareReferralSelected = true
                setGridView(shareReferralSelected)
            }
        })
    }

    /**
     * The order of steps matters. tcpaSelected, sourceExtra and the typeface fields must be set
     * before applyScreenTheme, which reads all of them. Both messages must be loaded before
     * setOnClickListener, whose handlers read them. The network request comes last, so the
     * callbacks it triggers find the views already styled.
     */
    override fun init() {
        rvShareReferralLink =
            findViewById(R.id.rv_share_referral_link_divided)
        mSharePresenter =
            SharePresenter(this, mCustomDialog, true)
        // Besides loading these OpenSans typefaces, applyScreenTheme and setSharingColorButton
        // check them for null before applying their own Poppins typefaces.
        typeOpenSansBold =
            Typeface.createFromAsset(resources.assets, "fonts/opensans_bold.ttf")
        typeOpenSansSemiBold =
            Typeface.createFromAsset(resources.assets, "fonts/opensans_semibold.ttf")
        typeOpenSansNormal =
            Typeface.createFromAsset(resources.assets, "fonts/opensans_medium.ttf")

        tcpaSelected = AppConstants.getTCPASelected()
        sourceExtra = intent.getStringExtra("source") ?: ""
        applyScreenTheme()

        findViewById<View>(R.id.il_share_navigation_bar).findViewById<ImageView>(
            R.id.imgBack
        )
            .setOnClickListener { finish() }

        referralMessage =
            AdvocatePreference.getStringValue(WebKeys.SHARE_REFERRAL_MESSAGE, "")!!
        becomeAdvocateMessage = AdvocatePreference.getStringValue("becomeadvocate", "")!!

        // A stored literal "null" is turned into "" so that isMessageEmpty and the toggle checks
        // treat it as no message.
        if (referralMessage == "null") {
            referralMessage = ""
        }
        if (becomeAdvocateMessage == "null") {
            becomeAdvocateMessage = ""
        }

        setOnClickListener()
        requestToGetPermission()
    }

    /**
     * Sends the request only when isInternetConnected passes. It registers this activity with
     * position 0, so a later Retry(0) comes back here. The parameters are the company id,
     * device_type "Android" and a user_id.
     */
    private fun requestToGetPermission() {
        if (AppConstants.isInternetConnected(
                this, this,
                findViewById(R.id.cl_share_main), 0
            )
        ) {
            val paramNames: HashMap<String, String> =
                HashMap()
            paramNames[WebKeys.DesignAPIKeys.COMPANY_ID.key] =
                AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!
            paramNames["device_type"] = "Android"
            // When the sales-rep check passes, the id comes from "advocate_id" with ".0" removed,
            // so a stored "123.0" is sent as "123". Otherwise the stored "user_id" is sent as it
            // is.
            if (AppConstants.isSalesRepUserLogged(true)) {
                paramNames["user_id"] = AdvocatePreference.getStringValue(
                    "advocate_id",
                    ""
                ).toString().replace(".0", "")
            } else {
                paramNames["user_id"] =
                    AdvocatePreference.getStringValue("user_id", "")!!
            }
            mSharePresenter.getSharePermissionList(paramNames)
        }
    }

    /**
     * Styles the navigation bar, title, form labels and the message editor. The title comes from
     * DBHelper under the key "left_share", falling back to "Share", unless tcpaSelected is 2, in
     * which case it is a fixed string chosen by sourceExtra. The add-referral control is set up
     * only outside the tcpaSelected == 2 layout.
     */
    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(
            findViewById<View>(R.id.il_share_navigation_bar),
            1,
            this,
            findViewById<ImageView>(R.id.iv_share_main_image)
        )
        ComponentColor.setNavigationRightSideView(
            findViewById<View>(R.id.il_share_navigation_bar),
            true
        )
        ComponentColor.loadToolbarLogo(
            this, findViewById<View>(R.id.il_share_navigation_bar).findViewById<ImageView>(
                R.id.imgLogo
            )
        )

        val typeRegular =
            Typeface.createFromAsset(resources.assets, "fonts/poppins_regular.ttf")
        val typeSemiBold =
            Typeface.createFromAsset(resources.assets, "fonts/poppins_semibold.ttf")
        val typeMedium =
            Typeface.createFromAsset(resources.assets, "fonts/poppins_medium.ttf")


        if (tcpaSelected != 2) {
            findViewById<View>(R.id.il_share_navigation_bar).findViewById<TextView>(
                R.id.textTitle
            ).text =
                DBHelper.getTitleName("left_share", mCompanyCode, "Share")

            AppConstants.addReferralFromAllScreen(
                findViewById<View>(R.id.il_share_navigation_bar).findViewById<TextView>(
                    R.id.ivAddReferral
                ), this, mCustomDialog
            )
        } else {
            if (sourceExtra == "peer_shared") {
                findViewById<View>(R.id.il_share_navigation_bar).findViewById<TextView>(
                    R.id.textTitle
                ).text =
                    getString(R.string.add_a_referral)
            } else {
                findViewById<View>(R.id.il_share_navigation_bar).findViewById<TextView>(
                    R.id.textTitle
                ).text =
                    getString(R.string.invite_advocates)
            }

        }

        ComponentColor.setTextColor(
            findViewById<TextView>(R.id.tv_share_referral_form_title),
            ComponentColor.getSalesRepTextColor()
        )
        ComponentColor.setTextColor(
            findViewById<TextView>(R.id.tv_share_referral_form_suggested_label),
            ComponentColor.getSalesRepTextColor()
        )

        if (typeOpenSansBold != null) {
            findViewById<TextView>(R.id.tv_share_referral_form_title).typeface = typeSemiBold
            // pxToPxScaled returns a value already in pixels, which is why the size is set with
            // COMPLEX_UNIT_PX. Sizes of 14, 13 and 12 go to the title, the label and the editor in
            // turn.
            val pixelsPostTitle = ComponentColor.pxToPxScaled(this, 14f)
            findViewById<TextView>(R.id.tv_share_referral_form_title).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                pixelsPostTitle
            )
        }
        if (typeOpenSansSemiBold != null) {
            val pixelsSuggestedLabel = ComponentColor.pxToPxScaled(this, 13f)
            findViewById<TextView>(R.id.tv_share_referral_form_suggested_label).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, pixelsSuggestedLabel
            )
            findViewById<TextView>(R.id.tv_share_referral_form_suggested_label).typeface =
                typeMedium
        }

        if (typeOpenSansNormal != null) {
            val pixelsPostDescription = ComponentColor.pxToPxScaled(this, 12f)
            findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, pixelsPostDescription
            )
            findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).typeface =
                typeRegular
        }

        val edSuggestMessage =
            findViewById<EditText>(R.id.ed_my_down_tier_suggest_message)
        var textColor = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!
        // A stored white app text color, in either "#ffffff" or "#fff" form and in any case, is
        // replaced with "#353535" for the message editor only. Any other value, including "", is
        // passed through unchanged.
        if (textColor.lowercase() == "#ffffff" || textColor.lowercase() == "#fff")
            textColor = "#353535"
        ComponentColor.setTextColor(
            edSuggestMessage,
            textColor
        )

        ComponentColor.setEditTextBoarderLayoutColorRounded(
            edSuggestMessage,
            "#DEDEDE"
        )


        // The editor is only a preview: it cannot take focus, but a vertical scrollbar and
        // ScrollingMovementMethod still let long messages scroll.
        findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).isFocusable = false
        findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).isVerticalScrollBarEnabled = true
        findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).movementMethod =
            ScrollingMovementMethod()

        // Gives the referral toggle its left-side background from the start, matching the default
        // referral mode in shareReferralSelected.
        findViewById<Button>(R.id.btn_referral_suggest_post).setBackgroundResource(R.drawable.share_button_left_side)
    }

    /**
     * Chooses which message panel shows, once the channel list has loaded. Without either
     * permission it shows the permission error. With tcpaSelected == 2 it shows one message chosen
     * by sourceExtra. Otherwise it offers the toggle only when both messages and both permissions
     * are present, and shows a single message when only one message has its permission. If none of
     * these hold, it hides the toggle and the message panel.
     */
    private fun setShareMessageContentDetail() {

        /**
         * If allow advocate or allow referral permission available, then only
         */
        if (!isReferralSharePermission(WebKeys.IS_ALLOW_SHARE_ADVOCATE) && !isReferralSharePermission(
                WebKeys.IS_ALLOW_SHARE_REFEERAL
            )
        ) {
            val errorMessage = resources
                .getString(R.string.share_permission_error_message)
            setPermissionErrorMessage(errorMessage)
        } else {
            // This branch skips the message and permission pairing below, so once either
            // permission passes, the chosen message is shown even when it is empty. Only the
            // non-"peer_shared" case switches the mode to the advocate invite.
            if (tcpaSelected == 2) {
                findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
                    View.GONE
                if (sourceExtra == "peer_shared") {
                    findViewById<ConstraintLayout>(R.id.cl_my_down_tier_suggest_message).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_share_referral_form).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_share_referral_form_title).text =
                        getString(R.string.share_referral_form_title)
                    findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setText(
                        referralMessage
                    )
                    findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
                        View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_my_down_tier_suggest_message).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_share_referral_form).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_share_referral_form_title).text =
                        getString(R.string.invite_advocates_form_title)
                    findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setText(
                        becomeAdvocateMessage
                    )
                    findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
                        View.GONE
                    // Only the flag changes here, not the list: the adapter built in
                    // onShareAdapter keeps whatever entries it was given, including any QR
                    // entries.
                    shareReferralSelected = false
                }
            } else if (!isMessageEmpty(referralMessage) && !isMessageEmpty(
                    becomeAdvocateMessage
                ) && isReferralSharePermission(
                    WebKeys.IS_ALLOW_SHARE_ADVOCATE
                ) && isReferralSharePermission(WebKeys.IS_ALLOW_SHARE_REFEERAL)
            ) {
                /**
                 * Both referral and advocate invite message available
                 */
                findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_my_down_tier_suggest_message).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_share_referral_form).visibility =
                    View.VISIBLE
                // The referral button is passed as selected with the default leftSelected of true,
                // matching the referral text placed in the editor and the initial referral mode.
                setSharingColorButton(
                    findViewById<Button>(R.id.btn_become_advocate_suggest_post),
                    findViewById<Button>(R.id.btn_referral_suggest_post)
                )
                findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setText(
                    referralMessage
                )
            } else if (isMessageEmpty(referralMessage) && !isMessageEmpty(
                    becomeAdvocateMessage
                ) && isReferralSharePermission(
                    WebKeys.IS_ALLOW_SHARE_ADVOCATE
                )
            ) {
                findViewById<ConstraintLayout>(R.id.cl_my_down_tier_suggest_message).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_share_referral_form).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_share_referral_form_title).text =
                    getString(R.string.invite_advocates_form_title)
                findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setText(
                    becomeAdvocateMessage
                )
                findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
                    View.GONE
                // For example, with referralMessage "" and becomeAdvocateMessage "Join us" and the
                // advocate permission stored as "true", this branch runs, and later clicks share
                // the invite URL.
                shareReferralSelected = false
            } else if (isMessageEmpty(becomeAdvocateMessage) && !isMessageEmpty(
                    referralMessage
                ) && isReferralSharePermission(
                    WebKeys.IS_ALLOW_SHARE_REFEERAL
                )
            ) {
                findViewById<ConstraintLayout>(R.id.cl_my_down_tier_suggest_message).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_share_referral_form).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_share_referral_form_title).text =
                    getString(R.string.share_referral_form_title)
                findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).setText(
                    referralMessage
                )
                findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
                    View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.cl_my_down_tier_suggest_message).visibility =
                    View.GONE
            }

            // Hide the switch buttons when advocate registration is disabled
            if (!AppConstants.advocateRegistrationEnabled()) {
                // This hides only the inner wrapper that holds the two buttons, not the outer
                // cl_share_switch_button_wrapper, so the outer container keeps whatever visibility
                // the branches above gave it.
                findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper_internal).visibility =
                    View.GONE
            }

        }
    }

    /**
     * Shows the given text in the shared error layout, and hides the toggle, the message panel and
     * the channel list. It runs after onShareAdapter has hidden that same error layout, so the
     * permission error wins.
     */
    private fun setPermissionErrorMessage(errorMessage: String) {
        findViewById<View>(R.id.il_error_message).findViewById<TextView>(R.id.tv_error_message).text = errorMessage
        findViewById<View>(R.id.il_error_message).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
            View.GONE
        findViewById<ConstraintLayout>(R.id.cl_my_down_tier_suggest_message).visibility =
            View.GONE
        rvShareReferralLink.visibility = View.GONE
    }

    /**
     * Styles a pair of buttons: the unselected one gets a transparent background, normal weight
     * and the app button text color, and the selected one gets bold text, the selected-border
     * drawable and the app button color as its text color. Passing null for either button skips
     * that button.
     */
    fun setTransparentButton(btnTransparentButton: Button?, btnSetColorButton: Button?) {
        if (btnTransparentButton != null) {
            btnTransparentButton.visibility = View.VISIBLE
            btnTransparentButton.setBackgroundColor(Color.TRANSPARENT)
            btnTransparentButton.setTypeface(null, Typeface.NORMAL)
            ComponentColor.setTextColor(
                btnTransparentButton,
                AdvocatePreference.getStringValue(
                    WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR
                        .key, ""
                )!!
            )
        }
        if (btnSetColorButton != null) {
            btnSetColorButton.visibility = View.VISIBLE
            btnSetColorButton.setTypeface(null, Typeface.BOLD)
            ComponentColor.setSelectedButtonBorderDrawable(btnSetColorButton)

            ComponentColor.setTextColor(
                btnSetColorButton,
                AdvocatePreference.getStringValue(
                    WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR
                        .key, ""
                )!!
            )
        }
    }

    /**
     * Draws the two-button toggle as a pill. The unselected button is filled with the tab color
     * and uses the tab text color for its text; the selected button has the two colors swapped.
     * The outer wrapper gets a rounded outline. Color.parseColor throws on an empty or malformed
     * string, so both tab colors must be stored as valid color strings before this runs.
     */
    private fun setSharingColorButton(
        btnNonSelectedButton: Button?,
        btnSelectedButton: Button?,
        leftSelected: Boolean = true
    ) {
        val typeRegular =
            Typeface.createFromAsset(resources.assets, "fonts/poppins_regular.ttf")

        val tabColor = AdvocatePreference.getStringValue(
            WebKeys.GetDesignAPIKeys.APP_TAB_COLOR.key,
            ""
        )
        val tabTextColor = AdvocatePreference.getStringValue(
            WebKeys.GetDesignAPIKeys.APP_TAB_TEXT_COLOR.key,
            ""
        )

        // A near-white tab text color would make the outline invisible
        val borderColor = if (tabTextColor != "" &&
            ColorUtils.calculateLuminance(Color.parseColor(tabTextColor)) > 0.95f
        ) {
            "#000000"
        } else {
            tabTextColor
        }


        val gdNonSelectedBackground = GradientDrawable()
        val gdSelectedBackground = GradientDrawable()

        val gdWrapperOutline = GradientDrawable()

        if (btnNonSelectedButton != null) {
            btnNonSelectedButton.visibility = View.VISIBLE
            if (typeOpenSansNormal != null) btnNonSelectedButton.typeface = typeRegular

            gdNonSelectedBackground.setColor(Color.parseColor(tabColor))


            // cornerRadii holds x,y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners in that order. With leftSelected true, the unselected button is
            // rounded on its right side and the selected one on its left. A radius of 400 is large
            // enough to round the ends into a pill shape at typical button heights.
            if (leftSelected) {
                gdNonSelectedBackground.cornerRadii = floatArrayOf(
                    0f, 0f,
                    400f, 400f, 400f, 400f,
                    0f, 0f
                )
            } else {
                gdNonSelectedBackground.cornerRadii = floatArrayOf(
                    400f, 400f,
                    0f, 0f,
                    0f, 0f,
                    400f, 400f
                )
            }

            btnNonSelectedButton.background = gdNonSelectedBackground
            btnNonSelectedButton.setTextColor(Color.parseColor(tabTextColor))
            if (typeOpenSansBold != null) btnNonSelectedButton.typeface = typeRegular
        }
        if (btnSelectedButton != null) {
            btnSelectedButton.visibility = View.VISIBLE

            gdSelectedBackground.setColor(Color.parseColor(tabTextColor))

            if (leftSelected) {
                gdSelectedBackground.cornerRadii = floatArrayOf(
                    400f, 400f,
                    0f, 0f,
                    0f, 0f,
                    400f, 400f
                )
            } else {
                gdSelectedBackground.cornerRadii = floatArrayOf(
                    0f, 0f,
                    400f, 400f,
                    400f, 400f,
                    0f, 0f
                )
            }

            btnSelectedButton.background = gdSelectedBackground
            btnSelectedButton.setTextColor(Color.parseColor(tabColor))
            if (typeOpenSansBold != null) btnSelectedButton.typeface = typeRegular
        }


        // The outline stroke is 10 pixels wide and all four corners have a radius of 400. It is
        // set on the inner wrapper, which setShareMessageContentDetail may later hide when
        // advocate registration is disabled.
        gdWrapperOutline.setStroke(10, Color.parseColor(borderColor))
        gdWrapperOutline.cornerRadii = floatArrayOf(
            400f, 400f,
            400f, 400f,
            400f, 400f,
            400f, 400f
        )
        findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper_internal)?.background =
            gdWrapperOutline
    }

    /**
     * To check the MLM enable or not
     */
    fun isMlmEnable() {

        // Logs the stored referral code and runs the sales-rep check when a code exists. It then
        // makes the toggle wrapper visible before setShareMessageContentDetail, which may hide it
        // again depending on the messages and permissions.
        Log.e(
            "ShareAdvocateActivity: ",
            "Your Referral Code: " + AdvocatePreference.getStringValue(
                "refer_your_code",
                ""
            )
        )

        if (AdvocatePreference.getStringValue("refer_your_code", "")!!
                .isNotEmpty()
        ) {
            AppConstants.isSalesRepUserLogged(true)
        }

        findViewById<ConstraintLayout>(R.id.cl_share_switch_button_wrapper).visibility =
            View.VISIBLE
        setShareMessageContentDetail()
    }


    /**
     * To check the share message is blank
     *
     * @param message The referral or advocate invite message
     * @return Boolean true when the message is empty
     */
    private fun isMessageEmpty(message: String): Boolean {
        // Messages equal to the text "null" were already cleared in init, so they also count as
        // empty.
        return message.isEmpty()
    }

    /**
     * To check the referral share permission enable or not
     *
     * @param key Key of the value in shared preference
     * @return Boolean Enable or Disable
     */
    private fun isReferralSharePermission(key: String): Boolean {
        // The preference defaults to "false", and toBoolean() returns true only for "true" in any
        // letter case. A missing key, "1" or "yes" all count as not permitted.
        return AdvocatePreference.getStringValue(
            key,
            "false"
        ).toBoolean()
    }
}
