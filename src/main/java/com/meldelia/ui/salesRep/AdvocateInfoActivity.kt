/*
 * Shows one advocate record from a JSON tree cached in AdvocatePreference and lets the user edit
 * and save it. init runs initDesign, which loads fonts and styles the toolbar, fields and buttons.
 * It then runs loadData, which picks the record at AppConstants.selectedNodeVal, fills the fields,
 * creates the presenter and requests notes, and finally initBinding, which wires the save,
 * referral and project buttons. The toolbar edit icon unlocks the fields, and the save button
 * sends the trimmed values through AdvocateInfoPresenter.updateAdvocate. onAdvocateSaved then
 * writes those values back into the cached JSON and closes the screen, while the advocate id is
 * shared with other screens through WebKeys.selectedTreeAdvocate.
 */
package com.meldelia.ui.salesRep

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.onReferralMenuClickListener
import com.meldelia.model.AdvocatesTree
import com.meldelia.model.NoteElement
import com.meldelia.model.ReferralBottomButton
import com.meldelia.ui.advocateProjects.AdvocateProjectsActivity
import com.meldelia.ui.createaccount.AccountNotesActivity
import com.meldelia.ui.leadsdetails.SalesRepMenuAdapter
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ItemDecorator
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

/**
 * Acts as the view for AdvocateInfoPresenter, receiving notes, errors and save results through the
 * AdvocateInfoView callbacks, and as the click listener for the bottom menu adapter.
 */
class AdvocateInfoActivity : BaseActivity(), AdvocateInfoView, onReferralMenuClickListener {

    /**
     * Created in loadData; saveAdvocate reaches it only through a button click, which cannot
     * happen before init has finished.
     */
    private lateinit var mAdvocateInfoPresenter: AdvocateInfoPresenter
    /**
     * Loaded from assets in initDesign; the medium and regular faces are dereferenced with !! when
     * fields are styled, so they must be loaded before any field is styled.
     */
    private var typefaceSemiBold : Typeface? = null
    private var typefaceBold : Typeface? = null
    private var typefaceMedium : Typeface? = null
    private var typefaceRegular : Typeface? = null
    private var typefaceItalic : Typeface? = null
    private lateinit var mSalesRepMenuAdapter: SalesRepMenuAdapter
    /**
     * Backing list handed to SalesRepMenuAdapter; setSalesRepMenuArray refills it in place.
     */
    private val salesRepMenuValues = ArrayList<ReferralBottomButton>()

    override fun getLayout(): Int {
        return R.layout.activity_advocate_info
    }

    /**
     * Order matters: initDesign loads the typefaces that field styling needs, and loadData creates
     * the presenter and sets WebKeys.selectedTreeAdvocate, which the save button later relies on.
     */
    override fun init() {
        initDesign()
        loadData()
        initBinding()
    }

    private fun initBinding() {
        // Reads WebKeys.selectedAdvocate, a different shared field from the tree record shown on
        // this screen; userName may be null and is put into the extra as it is.
        val mAdvocate = WebKeys.selectedAdvocate
        val userName = mAdvocate?.fullName
        // The save button only becomes visible after the toolbar edit icon has been tapped.
        findViewById<Button>(R.id.btn_edit_advocate)?.setOnClickListener {
            saveAdvocate()
        }
        findViewById<Button>(R.id.bt_referral_advocate_info)?.setOnClickListener {
            val i = Intent(this, AdvocateReferralActivity::class.java).putExtra("userName",userName)
            startActivity(i)
        }
        findViewById<Button>(R.id.btn_projects_advocate_info).setOnClickListener {
            startActivity(Intent(this, AdvocateProjectsActivity::class.java))
        }
    }

    /**
     * Collects the nine editable fields, each trimmed, into a map keyed by the create-account API
     * keys and sends it with the current tree advocate id. That id is empty when the screen was
     * filled by the fallback branch of loadData. The presenter reports back through the
     * AdvocateInfoView callbacks.
     */
    private fun saveAdvocate() {
        val params = HashMap<String, String>()
        params[WebKeys.GetCreateAccountAPIKeys.U_FIRSTNAME.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_firstName
        ).text.toString().trim()
        params[WebKeys.GetCreateAccountAPIKeys.U_LASTNAME.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_lastName
        ).text.toString().trim()
        params[WebKeys.GetCreateAccountAPIKeys.PHONE.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_phone
        ).text.toString().trim()
        params[WebKeys.GetCreateAccountAPIKeys.STREET1.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_street_top
        ).text.toString().trim()
        params[WebKeys.GetCreateAccountAPIKeys.STREET2.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_street_bottom
        ).text.toString().trim()
        params[WebKeys.GetCreateAccountAPIKeys.CITY.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_city
        ).text.toString().trim()
        params[WebKeys.GetCreateAccountAPIKeys.ZIP.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_postalCode
        ).text.toString().trim()
        params[WebKeys.GetCreateAccountAPIKeys.STATE.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_state
        ).text.toString().trim()
        // Because of the safe call, a missing note view makes the value the text "null" after
        // toString, not an empty string.
        params[WebKeys.GetCreateAccountAPIKeys.NOTE.key] = findViewById<TextInputEditText>(
            R.id.ed_advocate_note
        )?.text.toString().trim()
        Log.e("AdvocateInfoActivity","Update Params: "+params)
        mAdvocateInfoPresenter.updateAdvocate(params,WebKeys.selectedTreeAdvocate)
    }

    /**
     * Re-reads the cached tree, overwrites eight fields of the selected node with the current edit
     * text and stores the whole array back; the note is not written into the cached record. It
     * expects the cache to hold valid JSON and selectedNodeVal to be a valid index, as in
     * loadData's first branch; otherwise the parse, the !! or the index access throws.
     */
    private fun updateLocalData() {
        val advocateJSON = AdvocatePreference.getStringValue("advocate_tree_json", "")
        val advocates: Array<AdvocatesTree> =
                Gson().fromJson(advocateJSON, Array<AdvocatesTree>::class.java)
        // asList wraps the array, so the record objects changed below are the same ones that are
        // serialized at the end.
        val advocateList = advocates.asList()
        advocateList[AppConstants.selectedNodeVal!!].firstname = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_firstName
        ).text.toString().trim()
        advocateList[AppConstants.selectedNodeVal!!].lastname = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_lastName
        ).text.toString().trim()
        advocateList[AppConstants.selectedNodeVal!!].phone = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_phone
        ).text.toString().trim()
        advocateList[AppConstants.selectedNodeVal!!].street1 = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_street_top
        ).text.toString().trim()
        advocateList[AppConstants.selectedNodeVal!!].street2 = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_street_bottom
        ).text.toString().trim()
        advocateList[AppConstants.selectedNodeVal!!].city = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_city
        ).text.toString().trim()
        advocateList[AppConstants.selectedNodeVal!!].zip = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_postalCode
        ).text.toString().trim()
        advocateList[AppConstants.selectedNodeVal!!].state = findViewById<TextInputEditText>(
            R.id.ed_advocate_referral_state
        ).text.toString().trim()
        // Gson writes the list as a JSON array, the same shape that fromJson read above.
        val advocateStr: String = Gson().toJson(advocateList)
        AdvocatePreference.saveStringValue("advocate_tree_json", advocateStr)
    }

    /**
     * When the cache is non-empty, selectedNodeVal must be non-null and within the cached array's
     * range; a null value throws at !! and an out-of-range one throws on the list access.
     */
    private fun loadData() {
        val advocateJSON = AdvocatePreference.getStringValue("advocate_tree_json", "")
        // Created before the branch so that both branches leave the presenter ready for
        // saveAdvocate.
        mAdvocateInfoPresenter = AdvocateInfoPresenter(this,mCustomDialog)
        if(!advocateJSON.isNullOrEmpty()) {
            val advocates: Array<AdvocatesTree> =
                Gson().fromJson(advocateJSON, Array<AdvocatesTree>::class.java)
            val advocateList = advocates.asList()
            val advocateInfo = advocateList[AppConstants.selectedNodeVal!!]
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName).setText(advocateInfo.firstname)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName).setText(advocateInfo.lastname)
            // Example: 3 leads and project_stage "Stage 2" give "Referrals: 3 | Stage 2"; an empty
            // or null stage gives "Referrals: 3". The count here uses leads.size, while the
            // referral button below shows leads_count, so the two numbers come from different
            // fields.
            val stage = if(advocateInfo.project_stage.isNullOrEmpty()){
                "Referrals: ${advocateInfo.leads.size}"
            }else{
                "Referrals: ${advocateInfo.leads.size} | ${advocateInfo.project_stage}"
            }
            findViewById<TextView>(R.id.tv_referrals_stage_info).text = stage
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone).setText(advocateInfo.phone)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top).setText(advocateInfo.street1)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom).setText(advocateInfo.street2)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).setText(advocateInfo.city)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_state).setText(advocateInfo.state)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode).setText(advocateInfo.zip)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name).setText(advocateInfo.project_name)
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_emailAddress).setText(advocateInfo.email)
            // The image view keeps its layout visibility unless a utility image URL is present.
            if(!advocateInfo.utility_image.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_advocate_referral_show_attach_document).visibility = View.VISIBLE
                setProfileImage(advocateInfo.utility_image)
            }
            // The notes fetch and later updates both use this id. onDestroy clears it again.
            // ".0" stripped as on the tablet, so both send "42", not "42.0"
            WebKeys.selectedTreeAdvocate = advocateInfo.user_id.toString().replace(".0","")
            mAdvocateInfoPresenter.getAdvocateNotes(WebKeys.selectedTreeAdvocate)
            // Only wired when a cached record was found, so the notes button has no listener in
            // the fallback branch.
            findViewById<Button>(R.id.btn_view_advocate_notes)?.setOnClickListener {
                startActivity(Intent(this, AccountNotesActivity::class.java))
            }
            findViewById<Button>(R.id.bt_referral_advocate_info).text = "${advocateInfo.leads_count} Referrals"
            findViewById<Button>(R.id.btn_projects_advocate_info).text = "${advocateInfo.project_stages_count} Projects"
        }else{
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName).setText("Alex")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName).setText("Rivera")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_emailAddress).setText("alex.rivera@example.com")
            findViewById<TextView>(R.id.tv_referrals_stage_info).text = "Referrals: 3 | Stage 9: Inspection Complete"
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone).setText("5550100123")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top).setText("100 Sample St.")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom).setText("")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).setText("San Diego")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_state).setText("CA")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode).setText("92143")
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name).setText("Solar Panels")
            WebKeys.selectedTreeAdvocate = ""
            findViewById<Button>(R.id.bt_referral_advocate_info).text = "0 Referrals"
        }
        // Everything from here on runs for both branches.
        findViewById<TextView>(R.id.tv_advocate_referral_attachment_message).text = "Upload Photo"
        findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)?.visibility =
            View.VISIBLE
        setSalesRepMenuArray()
        mSalesRepMenuAdapter = SalesRepMenuAdapter(salesRepMenuValues, this, false)
        // Three columns hold the three entries from setSalesRepMenuArray in a single row.
        findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)?.layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)?.addItemDecoration(
                ItemDecorator(12)
        )
        findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)?.adapter =
                mSalesRepMenuAdapter
        // initDesign set a click listener on this same view earlier in init; this helper call runs
        // afterwards.
        val mTxtAddReferral: TextView = findViewById<View>(R.id.nl_advocate_info).findViewById(R.id.ivAddReferral)
        AppConstants.addReferralFromAllScreen(
                mTxtAddReferral,
                this,
                mCustomDialog
        )
    }

    /**
     * Styles the screen from design values cached in AdvocatePreference; each colour string read
     * with !! must be present, or the !! throws.
     */
    private fun initDesign() {
        typefaceSemiBold = Typeface.createFromAsset(resources.assets, "fonts/montserrat_semibold.ttf")
        typefaceBold = Typeface.createFromAsset(resources.assets, "fonts/montserrat_bold.ttf")
        typefaceMedium = Typeface.createFromAsset(resources.assets, "fonts/montserrat_medium.ttf")
        typefaceRegular = Typeface.createFromAsset(resources.assets, "fonts/montserrat_regular.ttf")
        typefaceItalic = Typeface.createFromAsset(resources.assets, "fonts/montserrat_italic.ttf")
        findViewById<View>(R.id.nl_advocate_info).let {
            ComponentColor.setNavigationBarTheme(
                it, 1, this,
                findViewById<ImageView>(R.id.iv_advocate_info_main)
            )
        }
        findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivEdit).visibility =
            View.VISIBLE
        findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivEdit)
            .let { AppConstants.setFontAwesomeProperties(it, resources.getString(R.string.fa_edit)) }
        // Tapping edit unlocks the fields, swaps the notes button for the save button and hides
        // the icon itself. Edit mode can therefore be entered once per visit, and it is left only
        // through onAdvocateSaved.
        findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivEdit)
            .setOnClickListener {
                setEnableEditText(true)
                findViewById<Button>(R.id.btn_edit_advocate)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_view_advocate_notes)?.visibility = View.GONE
                findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivEdit).visibility =
                    View.GONE
            }
        findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.textTitle).text =
            getString(R.string.advocate_info)
        findViewById<View>(R.id.nl_advocate_info).findViewById<ImageView>(R.id.imgLogo).visibility = View.VISIBLE
        findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivAddReferral).visibility = View.VISIBLE
        findViewById<View>(R.id.nl_advocate_info).findViewById<ImageView>(R.id.imgBack).setOnClickListener {
           finish()
        }

        findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivAddReferral).setOnClickListener {
            Toast.makeText(this, "hello", Toast.LENGTH_LONG).show()
        }
        ComponentColor.setTextColor(findViewById<View>(R.id.nl_advocate_info)
            .findViewById<TextView?>(R.id.ivEdit), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "")!!)
        // Each field and its layout are made visible and given the medium and regular typefaces;
        // the note layout is hidden again right after, until edit mode shows it.
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_firstName),
                findViewById(R.id.til_advocate_referral_firstName)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_lastName),
                findViewById(R.id.til_advocate_referral_lastName)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_emailAddress),
                findViewById(R.id.til_advocate_referral_emailAddress)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_project_name),
                findViewById(R.id.til_advocate_referral_project_name)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_phone),
                findViewById(R.id.til_advocate_referral_phone)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_street_top),
                findViewById(R.id.til_advocate_referral_street_top)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_street_bottom),
                findViewById(R.id.til_advocate_referral_street_bottom)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_city),
                findViewById(R.id.til_advocate_referral_city)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_state),
                findViewById(R.id.til_advocate_referral_state)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_referral_postalCode),
                findViewById(R.id.til_advocate_referral_postalCode)
        )
        setMyInputTextLayoutAndInputEditLayout(
                findViewById(R.id.ed_advocate_note),
                findViewById(R.id.til_advocate_note)
        )
        findViewById<TextInputLayout?>(R.id.til_advocate_note)?.visibility = View.GONE
        ComponentColor.setUploadDocumentColor(
                findViewById(R.id.tv_advocate_referral_add_attachment),
                findViewById(R.id.tv_advocate_referral_attachment_message),
                findViewById(R.id.tv_advocate_referral_attachment_bottom_line),
                1
        )
        // Uses a fixed dark colour rather than a stored design value.
        ComponentColor.setTextColor(findViewById(R.id.tv_referrals_stage_info),"#152035")
        findViewById<TextView>(R.id.tv_referrals_stage_info).typeface = typefaceBold
        findViewById<Button>(R.id.btn_view_advocate_notes).let {
            ComponentColor.setButtonBorderDrawable(it)
            ComponentColor.setTextColor(it, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key,"")!!)
        }
        findViewById<Button>(R.id.btn_edit_advocate).let {
            ComponentColor.setButtonBorderDrawable(it)
            ComponentColor.setTextColor(it, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key,"")!!)
        }
        findViewById<Button>(R.id.bt_referral_advocate_info).let {
            setTintBtn(it)
        }
        findViewById<Button>(R.id.btn_projects_advocate_info).let {
            setTintBtn(it)
        }
        // A missing or "0" advocate_stages value hides the projects button.
        if(AdvocatePreference.getStringValue("advocate_stages","0") == "0"){
            findViewById<Button>(R.id.btn_projects_advocate_info).visibility = View.GONE
        }
    }

    /**
     * Draws a border-only background and tints the button's compound drawables in the stored
     * button colour. The colour must parse with Color.parseColor, for example #RRGGBB; an empty or
     * malformed value throws IllegalArgumentException.
     */
    private fun setTintBtn(it:Button){
        var bgColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")!!
        // White or nearly white button colours are replaced by black so the border stays visible
        if(bgColor.lowercase() == "#ffffff"){
            bgColor = "#000000"
        }else if(ColorUtils.calculateLuminance(Color.parseColor(bgColor)) > 0.95f){
            bgColor = "#000000"
        }
        ComponentColor.setButtonBorderOnlyDrawable(
            it,
            bgColor
        )
        // Drawable tinting is applied only on API 23 and up; older devices get the border but
        // untinted icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextViewCompat.setCompoundDrawableTintMode(it, PorterDuff.Mode.SRC_IN)
            TextViewCompat.setCompoundDrawableTintList(
                it,
                ColorStateList.valueOf(
                    Color.parseColor(
                        bgColor
                    )
                )
            )
        }
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries. The last argument of each
     * entry is the key that onMenuSelection compares.
     */
    private fun setSalesRepMenuArray() {
        salesRepMenuValues.clear()
        salesRepMenuValues.add(
            ReferralBottomButton("", "Notes", R.drawable.ic_notes_view, "notes_advocate")
        )
        salesRepMenuValues.add(
            ReferralBottomButton("", "Call", R.drawable.ic_call_referral, "call")
        )
        salesRepMenuValues.add(
            ReferralBottomButton("", "Chat", R.drawable.ic_advocate_chat, "chat")
        )
    }

    /**
     * Shows the layout and applies the fonts; typefaceMedium and typefaceRegular must already have
     * been loaded by initDesign.
     */
    private fun setMyInputTextLayoutAndInputEditLayout(
            inputText: TextInputEditText,
            inputTextLayout: TextInputLayout
    ) {
        inputTextLayout.visibility = View.VISIBLE
        ComponentColor.setInputTextLayoutAndInputEditLayoutTypeface(
                inputText,
                inputTextLayout,
                typefaceMedium!!,
                typefaceRegular!!
        )
    }

    /**
     * This overload, which also takes a type and a view, leaves every selection unhandled.
     */
    override fun onMenuSelection(
            position: Int,
            selectionKey: ReferralBottomButton,
            type: Int,
            view: TextView,
            callback: ((Boolean) -> Unit)?
    ) {

    }

    /**
     * Of the keys that setSalesRepMenuArray adds, only "chat" reacts here, with a toast;
     * notes_advocate and call fall through, and the callback is not invoked.
     */
    override fun onMenuSelection(
        position: Int,
        selectionKey: ReferralBottomButton,
        // the adapter's callback hands back the option
        callback: ((ReferralBottomButton) -> Unit)?
    ) {
        if(selectionKey.key == "chat"){
            Toast.makeText(this, "Open Chat", Toast.LENGTH_LONG).show()
        }else if(selectionKey.key == "referrals"){
            Toast.makeText(this, "Open Referrals", Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WebKeys.selectedTreeAdvocate = ""
    }

    /**
     * Glide shows manage_profile while loading and again if loading fails; url is passed on
     * unchanged, so any model Glide accepts can be used.
     */
    private fun setProfileImage(url: Any?) {
        findViewById<ImageView>(R.id.iv_advocate_referral_show_attach_document).visibility = View.VISIBLE
        Glide.with(this)
            .load(url)
            .placeholder(ContextCompat.getDrawable(this, R.drawable.manage_profile))
            .error(ContextCompat.getDrawable(this, R.drawable.manage_profile))
            .into(findViewById(R.id.iv_advocate_referral_show_attach_document))
    }

    /**
     * Keeps the fetched notes in a shared WebKeys field rather than in this activity, so another
     * screen can read them.
     */
    override fun onAdvocateNotesLoad(list: List<NoteElement>) {
        WebKeys.advocateNotesList = list
    }

    /**
     * Errors are only logged; the user sees no message.
     */
    override fun onErrorMessage(error: String) {
        Log.e("AdvocateInfoActivity",error)
    }

    /**
     * updateLocalData must run while the edit fields still hold the saved values; the toast uses
     * the activity context, which is still valid right after finish.
     */
    override fun onAdvocateSaved() {
        updateLocalData()
        setEnableEditText(false)
        finish()
        Toast.makeText(this,"Advocate was updated correctly",Toast.LENGTH_SHORT).show()
    }

    /**
     * Passing true hides the email, project name and upload areas and shows the note; false
     * reverses that. The email and project name inputs are never enabled here, only shown or
     * hidden.
     */
    private fun setEnableEditText(isEnabled: Boolean) {
        if(isEnabled){
            findViewById<TextInputLayout>(R.id.til_advocate_referral_emailAddress).visibility = View.GONE
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_advocate_referral_document_uploading).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.til_advocate_referral_project_name).visibility = View.GONE
            findViewById<TextInputLayout?>(R.id.til_advocate_note)?.visibility = View.VISIBLE
        }else{
            findViewById<TextInputLayout>(R.id.til_advocate_referral_emailAddress).visibility = View.VISIBLE
            findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_advocate_referral_document_uploading).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.til_advocate_referral_project_name).visibility = View.VISIBLE
            findViewById<TextInputLayout?>(R.id.til_advocate_note)?.visibility = View.GONE
        }
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_state).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.ed_advocate_note).isEnabled = isEnabled
    }
}
