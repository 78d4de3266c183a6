/*
 * Turns a list of ReferralBottomButton entries into a row of styled action cards for a lead or
 * advocate detail screen. onCreateViewHolder inflates each card and caches the parent, its
 * context, the screen density and the selected advocate, which is parsed from stored tree JSON by
 * getAdvocatesTreeSelected. onBindViewHolder then applies the stored button colors, fills in the
 * title and icon, and branches on the entry's key to set sizes, margins and a click action. A
 * click is passed to onMenuClickListener, starts an activity on phones, or navigates inside the
 * fcvMainFrameLayout nav host on tablets, depending on the key and isTablet. Binding relies on the
 * fields that creation sets, which holds because RecyclerView creates a holder before it binds it.
 */
package com.meldelia.ui.leadsdetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.onReferralMenuClickListener
import com.meldelia.model.AdvocatesTree
import com.meldelia.model.ReferralBottomButton
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.ui.chat.InboxActivity
import com.meldelia.ui.salesRep.AdvocateReferralActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.UIFunctions
import com.meldelia.utils.ViewExtension
import com.meldelia.web.WebKeys
import com.google.gson.Gson

/**
 * Each position maps to menuOptions[position], and that entry's key picks the layout and behavior.
 * isTablet chooses between starting activities and navigating within the current activity's nav
 * host, and it also changes several sizes and enable checks.
 */
class SalesRepMenuAdapter(private val menuOptions: ArrayList<ReferralBottomButton>,
                          var onMenuClickListener: onReferralMenuClickListener,
                          val isTablet : Boolean) :
    RecyclerView.Adapter<AdvocateViewHolder>() {

    /**
     * Density of the parent's display, captured whenever a holder is created.
     */
    private var mScale: Float = 0F
    /**
     * Set in onCreateViewHolder. Reading it before any holder has been created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Its context is cast to Activity for navigation and startActivity, so the RecyclerView must
     * be hosted in an Activity context or those casts throw ClassCastException.
     */
    lateinit var mParent: ViewGroup
    /**
     * The advocate chosen in the stored tree, or null when no tree JSON is saved or no node is
     * selected. It is re-read each time a holder is created, and the referrals_tree, chat and call
     * branches depend on it.
     */
    private var advocate : AdvocatesTree? = null

    /**
     * Only one view type is used, so viewType is ignored and every holder uses the same card
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        mParent = parent
        mContext = parent.context
        mScale = mContext.resources.displayMetrics.density
        // Refreshed at creation time only, so holders that are rebound without being recreated
        // keep the advocate read when they were built.
        advocate = getAdvocatesTreeSelected()

        // A null root with attachToRoot false returns the bare card view, and RecyclerView
        // attaches it later.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sales_rep_referral_menu_layout, null, false)

        return AdvocateViewHolder(v)
    }

    /**
     * One card per menu option, and an empty list shows no cards.
     */
    override fun getItemCount(): Int {
       return menuOptions.size

    }

    /**
     * Runs on every bind, including for recycled holders. It styles the card from preferences
     * first, then applies one key-specific branch. Keys that match no branch only get a centered
     * title with a top margin.
     */
    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        // The stored id is stringified and ".0" is removed so it can be compared with advocate
        // user ids formatted the same way. For example, "42.0" becomes "42".
        val currentAdvocateId = AdvocatePreference.getStringValue("advocate_id","").toString().replace(".0","")
        // Lowercased so that "#FFF", "#fff" and "#FFFFFF" all pass the startsWith("#fff") check
        // below. Those values get the bordered drawable instead of a flat tint.
        var bgColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#000")
            .toString().lowercase()
        if (bgColor.startsWith("#fff")) {
            holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)
                .background =
                mContext.resources.getDrawable(R.drawable.background_sales_rep_menu_button)
        }else {
            // Re-reads the raw stored value with a "#000000" default. Color.parseColor throws
            // IllegalArgumentException if the stored string is not a valid color.
            holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)
                .setCardBackgroundColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            AdvocatePreference.getStringValue(
                                WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#000000"
                            )
                        )
                    )
                )
        }
        // The "#000" default doubles as a sentinel: custom element colors are applied only when
        // the stored value differs from exactly "#000".
        var btnTextColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "#000").toString()

        // The title comes straight from the entry. The icon is text, a glyph string, that fills a
        // TextView.
        holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title).text = menuOptions[position].title
        holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_icon).text = menuOptions[position].icon

        Log.d("SalesRepMenuAdapter","btnTextColor: $btnTextColor")
        if(btnTextColor != "#000") {

            // Recolors the card's text and icon elements to the stored button text color.
            ComponentColor.setButtonElementsColor(btnTextColor,holder.itemView)
        }
        // An empty icon string means the entry relies on its drawable resource iconImg, so the
        // image view is shown and filled instead.
        if(menuOptions[position].icon.isEmpty()){
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                .visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                .setImageResource(menuOptions[position].iconImg)
        }

        // The sms card is wider, with weight 2.0, and shows a second, extra icon. The two tap
        // areas report to the listener with different arguments.
        if (menuOptions[position].key == "sms") {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_extra_button_icon)?.visibility =
                View.VISIBLE
            // The extra icon is a FontAwesome glyph, so the font must be set before the color
            // takes effect on the glyph.
            holder.itemView.findViewById<TextView>(R.id.tv_extra_button_icon)
                ?.let { ViewExtension.setFontAwesome(it) }
            holder.itemView.findViewById<TextView>(R.id.tv_extra_button_icon)
                ?.setTextColor(
                    Color.parseColor(
                        AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "#FFFFFF")!!
                    )
                )
            // Get the screen's density scale
            val scale: Float = mContext.resources.displayMetrics.density
            // Convert the dps to pixels, based on density scale
            val pixel = (36 * scale + 0.5f).toInt()

            // Right padding of 36dp converted to pixels. For example, at density 2.0: 36 × 2.0 +
            // 0.5 = 72.5, truncated to 72 px.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                ?.setPadding(0, 0, pixel, 0)

            // Weight 2.0 makes this card take a larger share of the row than the 0.6 weight used
            // by the follow_up, call and notes cards.
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    2.0f
                )
            params.setMargins(0, 0, 0, 0)
            holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)
                ?.layoutParams = params

            // On phones the icon is fixed at 70 × 70 pixels and the title gets a 25 px top margin
            // and 20 px side padding. Tablets keep the layout's own sizes.
            if (!isTablet) {
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.width = 70
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.height = 70
                val icParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                icParams.topMargin = 25
                icParams.gravity = Gravity.CENTER_HORIZONTAL
                holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                    .layoutParams = icParams
                holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                    .setPadding(20, 0, 20, 0)
            }

            // Both click targets are wired only when the lead has a phone and contacting
            // referrals is allowed. Otherwise the whole card is disabled.
            if (!WebKeys.selectedLead?.phone.isNullOrEmpty() && AppConstants.canContactReferrals()) {
                //Sms
                holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                    .setOnClickListener {
                        // A main-card tap passes null as the third argument. The extra-icon tap
                        // below uses a different overload.
                        onMenuClickListener.onMenuSelection(
                            position,
                            menuOptions[position],
                            null
                        )
                    }
                // Passes 1 together with the extra icon's TextView so the listener can tell this
                // tap apart from a main-card tap.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_extra_button_icon)
                    ?.setOnClickListener {
                        // The lookup is repeated at click time. The call is skipped if the layout
                        // has no extra icon view.
                        if (holder.itemView.findViewById<TextView>(R.id.tv_extra_button_icon) != null) {
                            onMenuClickListener.onMenuSelection(
                                position,
                                menuOptions[position],
                                1,
                                holder.itemView.findViewById<TextView>(
                                    R.id.tv_extra_button_icon
                                ),
                                null
                            )
                        }
                    }
            } else {
                //disabled button
                UIFunctions.disableButton(
                    holder.itemView.findViewById(R.id.cv_referral_sales_rep_btn_background),
                    holder.itemView,
                    btnTextColor
                )
            }
        } else if(menuOptions[position].key == "follow_up"){
            // Weight 0.6 with a 20 px left margin. Call and notes cards use the same weight with a
            // 20 px right margin instead.
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0.6f)
            params.setMargins(20, 0, 0, 0)
            holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)?.layoutParams = params

            if (!isTablet){
                // Assumes the icon sits in a ConstraintLayout, since the cast throws otherwise.
                // Only the top margin changes, to 41 px, and the other margins are copied back
                // unchanged.
                var constraintParams = holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon).layoutParams as ConstraintLayout.LayoutParams
                constraintParams.setMargins(constraintParams.leftMargin,41,constraintParams.rightMargin,constraintParams.bottomMargin)
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon).layoutParams = constraintParams

                val icParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Phone-only title placement: 17 px below the icon, centered horizontally.
                icParams.topMargin = 17
                icParams.gravity = Gravity.CENTER_HORIZONTAL
                holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                    .layoutParams = icParams
            }else{
                // Tablets keep the layout sizes and only add 8 px of padding around the icon.
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    .setPadding(8, 8, 8, 8)
            }
            // The tap switches the card to the "Remove" state before the listener runs. The lambda
            // handed to the listener switches it back to "Follow" when it is invoked with a
            // follow_up option.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                .setOnClickListener {
                    holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title).text = "Remove"
                    // A fresh theme from the parent's resources is used to resolve the drawable.
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)?.setImageDrawable(ResourcesCompat.getDrawable(mParent.resources,R.drawable.remove_follow,mParent.resources.newTheme()))
                    onMenuClickListener.onMenuSelection(position, menuOptions[position], { menuOption: ReferralBottomButton ->
                        // Restores the follow state once the follow-up is removed
                        if (menuOption.key == "follow_up") {
                            // Only a callback carrying the follow_up key restores the label and
                            // icon. Any other key leaves the "Remove" state in place.
                            holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title).text =
                                "Follow"
                            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)?.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    mParent.resources, R.drawable.white_profile_add, mParent.resources.newTheme()
                            ))
                        }
                    })
                }
        }
        else if(menuOptions[position].key == "referrals"){
            //my referrals
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                ?.layoutParams?.width = 85

            // The referrals icon is enlarged to 85 × 85 pixels on both phones and tablets.
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                ?.layoutParams?.height = 85
            holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                .setOnClickListener {
                    // Tablets navigate within the activity's nav host, while phones start
                    // AdvocateReferralActivity. In both cases no extra data is passed.
                    if(isTablet){
                        (mParent.context as Activity).findNavController(R.id.fcvMainFrameLayout).navigate(R.id.action_global_advocateReferralFragment)
                    }else {
                        val intent = Intent(
                            mParent.context,
                            AdvocateReferralActivity::class.java
                        )
                        (mParent.context as Activity).startActivity(
                            intent
                        )
                    }
                }
        }
        else if(menuOptions[position].key == "referrals_tree"){
            //tree of referrals
            var userName = "Jamie Rivera"
            // The name is built as "first last" only when an advocate is selected and its first
            // name is not blank. For example, "Ana" and "Lee" give "Ana Lee"; otherwise the fixed
            // default above is used.
            if (advocate != null && advocate?.firstname != ""){
                userName = advocate?.firstname + " " + advocate?.lastname
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                ?.layoutParams?.width = 85

            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                ?.layoutParams?.height = 85
            // Opens the same referral destination as the referrals key, but adds the userName
            // argument and first resets the current tab position to 0.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                .setOnClickListener {
                    // The tab position is reset before navigating, so the destination can read it
                    // when it opens.
                    AppConstants.setCurrentTabSelectPosition(0)
                    if(isTablet){
                        var returnBundle = Bundle()
                        returnBundle.putString("userName",userName)

                        (mParent.context as Activity).findNavController(R.id.fcvMainFrameLayout).navigate(R.id.action_global_advocateReferralFragment,returnBundle)
                    }else {
                        val intent = Intent(
                            mParent.context,
                            AdvocateReferralActivity::class.java
                        ).putExtra("userName", userName)
                        (mParent.context as Activity).startActivity(
                            intent
                        )
                    }
                }
            // Centers the title under the icon with no extra top margin.
            var iconParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            iconParams.gravity = Gravity.CENTER_HORIZONTAL
            holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                .layoutParams = iconParams
        }
        else if(menuOptions[position].key == "chat"){
            // Phones disable the chat card when no advocate is selected or the advocate is the
            // current user. Tablets only check for the current user.
            if (!isTablet) {
                //chat lead
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.width = 85

                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.height = 85

                var iconParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                iconParams.gravity = Gravity.CENTER_HORIZONTAL
                holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                    .layoutParams = iconParams
                // Chat is disabled when no advocate is selected or the selected advocate is the
                // current user.
                if(advocate != null && currentAdvocateId != advocate?.user_id.toString().replace(".0","")){
                    // The advocate id travels as an intent extra on phones, while tablets store it
                    // in a preference instead.
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                        .setOnClickListener {
                            // toInt() drops any fractional part before the id is stringified, so
                            // the extra never carries a ".0" suffix.
                            val intent =
                                Intent(mContext, InboxActivity::class.java).putExtra(
                                    "advocate_id",
                                    advocate?.user_id?.toInt().toString()
                                )
                            // Sets the chat tab position to 1 before starting the inbox.
                            AppConstants.setCurrentChatTabSelectPosition(1)
                            mContext.startActivity(intent)

                        }
                } else {
                    // Shared disabled styling, passed the text color so the card's elements can be
                    // recolored.
                    UIFunctions.disableButton(holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background),holder.itemView,btnTextColor)
                }

            }else{
                // On tablets the card is disabled by hand when the selected advocate is the
                // current user, rather than through UIFunctions.disableButton.
                if(currentAdvocateId == advocate?.user_id.toString().replace(".0","")) {

                    // Blocks taps and focus on the card and flattens it by setting its elevation
                    // to zero.
                    holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background).isClickable = false
                    holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background).isFocusable = false
                    holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background).isEnabled = false
                    holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background).cardElevation = 0F

                    // The background is the stored button color passed through getGradientColor
                    // with "65". A plain "#000" is used when no color is stored.
                    holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)
                        .setCardBackgroundColor(
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    ComponentColor.getGradientColor(
                                        AdvocatePreference.getStringValue(
                                            WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key,
                                            "#000"
                                        ).toString(), "65"
                                    )
                                )
                            )
                        )
                    // Dimmed text and icon color for the disabled chat button
                    ComponentColor.setButtonElementsColor(ComponentColor.getGradientColor(btnTextColor,"65"),view = holder.itemView)

                } else {
                    // Saves the advocate id under "advocate_id_chat", then navigates to the inbox
                    // fragment in the nav host.
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn).setOnClickListener {
                        // Sets the chat tab position to 1, the same as the phone path does.
                        AppConstants.setCurrentChatTabSelectPosition(1)
                        AdvocatePreference.saveStringValue("advocate_id_chat",advocate?.user_id?.toInt().toString())

                        (mParent.context as Activity).findNavController(R.id.fcvMainFrameLayout).navigate(R.id.action_global_inboxFragment)
                    }
                }
            }
        }
        else if (menuOptions[position].key == "call" || menuOptions[position].key == "call_lead") {
            // "call" dials the selected advocate's phone, while "call_lead" dials the selected
            // lead's phone.
            val isAdvocate = menuOptions[position].key == "call"
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f)
            // Same 0.6 weight as follow_up, but with the 20 px margin on the right side.
            params.setMargins(0, 0, 20, 0)
            holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)?.layoutParams = params
            // The number is null when the chosen source has none, for example when no advocate or
            // lead is selected.
            var call:String? = if(isAdvocate) advocate?.phone  else  WebKeys.selectedLead?.phone


            if (!isTablet) {
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.width = 70

                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.height = 70

                val icParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Phone layout: a 70 px icon with the title 15 px below it, centered.
                icParams.topMargin = 15
                icParams.gravity = Gravity.CENTER_HORIZONTAL
                holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                    .layoutParams = icParams

                // The advocate call is disabled when that advocate is the current user. The
                // call_lead key is exempt from this check.
                if (currentAdvocateId == advocate?.user_id.toString().replace(".0","") && menuOptions[position].key != "call_lead"){
                    UIFunctions.disableButton(
                        holder.itemView.findViewById(R.id.cv_referral_sales_rep_btn_background),
                        holder.itemView,
                        btnTextColor
                    )
                }else {
                    // The button is enabled only when there is a number and either contacting
                    // referrals is allowed or this is the advocate call.
                    if (!call.isNullOrEmpty() && (AppConstants.canContactReferrals() || isAdvocate)) {
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                            .setOnClickListener {
                                // ACTION_DIAL only opens the dialer with the number filled in. It
                                // does not place the call, so no CALL_PHONE permission is
                                // involved.
                                val intent = Intent(Intent.ACTION_DIAL)
                                // For example, a stored phone "5551234" becomes the URI
                                // "tel:5551234".
                                intent.data = Uri.parse("tel:$call")
                                (holder.itemView.context as Activity).startActivity(intent)
                            }
                    } else {
                        //disabled button
                        UIFunctions.disableButton(
                            holder.itemView.findViewById(R.id.cv_referral_sales_rep_btn_background),
                            holder.itemView,
                            btnTextColor
                        )
                    }
                }
            }else{
                //tab view
                //Calls
                val canExecuteCalls = AppConstants
                    .canExecuteCallsValidation(
                        holder.itemView.context,
                        Intent(
                            Intent.ACTION_DIAL
                        ).setData(Uri.parse("tel:$call"))
                    )
                // All three conditions must hold: the number is present, the dial check passed,
                // and contact is allowed or this is an advocate call.
                if (
                    (!call.isNullOrEmpty() &&
                    canExecuteCalls && (AppConstants.canContactReferrals() || isAdvocate))
                ) {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)?.setOnClickListener {
                        // Any failure to start the dialer, such as ActivityNotFoundException when
                        // no app handles tel: URIs, is logged instead of crashing.
                        try {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:$call")
                            (holder.itemView.context as Activity).startActivity(intent)
                        }catch (e:Throwable){
                            Log.e("ReferralsSalesRepAdapt",e.message.toString())
                        }
                    }
                }
                else{
                    //disabled button
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                        .setPadding(8,8,8,8)
                    // The disabled tablet icon shrinks to 60 × 60 pixels with 8 px of padding
                    // before the shared disabled styling is applied.
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                        ?.layoutParams?.width = 60
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                        ?.layoutParams?.height = 60

                    UIFunctions.disableButton(holder.itemView.findViewById(R.id.cv_referral_sales_rep_btn_background),holder.itemView,btnTextColor)

                }
            }

        }
        else if(menuOptions[position].key == "notes") {
            // Same weight and right margin as the call cards.
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0.6f
                )
            params.setMargins(0, 0, 20, 0)
            holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)
                ?.layoutParams = params
            if (!isTablet) {
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.width = 70
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.height = 70

                val icParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Phone layout: a 70 px icon with the title only 6 px below it.
                icParams.topMargin = 6
                icParams.gravity = Gravity.CENTER_HORIZONTAL
                holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                    .layoutParams = icParams
                // Phones open ShowNotesActivity with isAdvocate false, marking these as lead
                // notes.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                    .setOnClickListener {
                        //showNotes
                        (holder.itemView.context as Activity).startActivity(
                            Intent(
                                mContext,
                                ShowNotesActivity::class.java
                            ).putExtra("isAdvocate",false)
                        )
                    }
            }else{
                // Tablets pass the same isAdvocate flag through a navigation bundle instead of an
                // intent extra.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                    .setOnClickListener {
                        //showNotes
                        val returnBundle = Bundle()
                        returnBundle.putBoolean("isAdvocate",false)

                        (mParent.context as Activity).findNavController(R.id.fcvMainFrameLayout)
                            .navigate(R.id.action_global_showNotesFragment,returnBundle)
                    }
            }
        } else if(menuOptions[position].key == "notes_advocate") {
            // Mirrors the notes branch, but every path sets isAdvocate to true.
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0.6f
                )
            params.setMargins(0, 0, 20, 0)
            holder.itemView.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background)
                ?.layoutParams = params
            if (!isTablet) {
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.width = 70
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)
                    ?.layoutParams?.height = 70

                val icParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                icParams.topMargin = 6
                icParams.gravity = Gravity.CENTER_HORIZONTAL
                holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                    .layoutParams = icParams
                // Phones open ShowNotesActivity with isAdvocate true.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                    .setOnClickListener {
                        //showNotes
                        (holder.itemView.context as Activity).startActivity(
                            Intent(
                                mContext,
                                ShowNotesActivity::class.java
                            ).putExtra("isAdvocate",true)
                        )
                    }
            }else{
                // Tablets navigate to the notes fragment with isAdvocate true in the bundle.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)
                    .setOnClickListener {
                        //showNotes
                        val returnBundle = Bundle()
                        returnBundle.putBoolean("isAdvocate",true)

                        (mParent.context as Activity).findNavController(R.id.fcvMainFrameLayout)
                            .navigate(R.id.action_global_showNotesFragment,returnBundle)
                    }
            }
        } else {
            // Fallback for any other key: the title is centered with a 20 px top margin, and no
            // click action is set.
            var params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = 20
            params.gravity = Gravity.CENTER_HORIZONTAL
            holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)
                .layoutParams = params

        }
    }

    /**
     * Parses the whole stored advocate array on every call and returns the entry at
     * AppConstants.selectedNodeVal. For example, an index of 2 returns the third advocate. It
     * returns null when no JSON is stored or no index is selected. An index outside the array
     * throws IndexOutOfBoundsException, and malformed JSON makes Gson throw.
     */
    private fun getAdvocatesTreeSelected() : AdvocatesTree? {
        var allTreeAdvocates = AdvocatePreference.getStringValue("advocate_tree_json","")
        // An empty string is the default from the preference lookup and means no tree has been
        // saved.
        if(allTreeAdvocates != ""){
            when{
                (AppConstants.selectedNodeVal != null) -> return Gson().fromJson(allTreeAdvocates,Array<AdvocatesTree>::class.java).asList().get(AppConstants.selectedNodeVal!!)
                else -> return null
            }
        }else {
            return null
        }
    }
}
