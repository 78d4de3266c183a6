/*
 * Shows one advocate from a JSON list kept in AdvocatePreference, lets the user edit it, and sends
 * the edits through AdvocateInfoPresenter. AppConstants.selectedNodeVal is the index of the
 * advocate in that list. init runs initDesign, then loadData, then initBinding. initDesign styles
 * the views and loads the typefaces; loadData creates the presenter, fills the fields and asks for
 * notes; initBinding wires the buttons. When the save succeeds, the presenter calls back
 * onAdvocateSaved, which writes the edited fields back into the same JSON list and returns to the
 * tree screen.
 */
package com.meldelia.ui.salesRep

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.onReferralMenuClickListener
import com.meldelia.model.AdvocatesTree
import com.meldelia.model.NoteElement
import com.meldelia.model.ReferralBottomButton
import com.meldelia.ui.leadsdetails.SalesRepMenuAdapter
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ItemDecorator
import com.meldelia.web.WebKeys
import com.meldelia.web.WebKeys.GetCreateAccountAPIKeys
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

/**
 * Acts as the menu click listener for SalesRepMenuAdapter and as the AdvocateInfoView the
 * presenter calls back with notes, errors and save results.
 */
class AdvocateInfoFragment : BaseFragment(), onReferralMenuClickListener, AdvocateInfoView {

    /**
     * Created in loadData, so any click that reaches saveAdvocate must come after loadData has
     * run.
     */
    private lateinit var mAdvocateInfoPresenter: AdvocateInfoPresenter
    /**
     * Built in loadData over salesRepMenuValues, with this fragment as its click listener.
     */
    private lateinit var mSalesRepMenuAdapter: SalesRepMenuAdapter
    /**
     * Backing list shared with the adapter; setSalesRepMenuArray clears and refills it before the
     * adapter is created.
     */
    private val salesRepMenuValues = java.util.ArrayList<ReferralBottomButton>()
    /**
     * The typefaces are loaded from assets in initDesign and are not ready before it runs.
     */
    private lateinit var typefaceSemiBold: Typeface
    private lateinit var typefaceBold: Typeface
    private lateinit var typefaceMedium: Typeface
    private lateinit var typefaceRegular: Typeface
    /**
     * Set in onCreateView; initBinding looks its buttons up through this view instead of
     * requireView().
     */
    private lateinit var mView: View


    private lateinit var typefaceItalic: Typeface


    /**
     * Order matters: initDesign loads typefaceMedium and typefaceRegular, which
     * setMyInputTextLayoutAndInputEditLayout needs, and loadData creates the presenter that
     * initBinding's save button uses. All three call requireView(), so this must run after
     * onCreateView has returned a view.
     */
    override fun init() {
        initDesign()
        loadData()
        initBinding()
    }

    private fun initBinding() {
        // Read once, when the listeners are wired, so the referral button passes the name as it
        // was at that moment.
        val userName: String? = WebKeys.selectedAdvocate?.fullName

        // The safe call skips wiring if the layout has no such button; this button only becomes
        // visible in edit mode, through the edit icon set up in initDesign.
        mView.findViewById<Button>(R.id.btn_edit_advocate)?.setOnClickListener {
            saveAdvocate()
        }

        mView.findViewById<Button>(R.id.bt_referral_advocate_info)?.setOnClickListener {

            // The name goes to the referral screen under the "userName" key.
            val bundle = Bundle().apply {
                putString("userName", userName)
            }
            (requireContext() as Activity).findNavController(R.id.fcvMainFrameLayout).navigate(R.id.action_global_advocateReferralFragment, bundle)
        }

        // No safe call here, so the layout must contain this button or findViewById returns null
        // and the call throws.
        mView.findViewById<Button>(R.id.btn_projects_advocate_info).setOnClickListener {
            findNavController().navigate(R.id.action_global_advocateProjectsFragment)

        }


    }


    /**
     * Collects the trimmed text of each editable field under its create-account API key and hands
     * the map, with the id that loadData stored in WebKeys.selectedTreeAdvocate, to the presenter.
     */
    private fun saveAdvocate() {

        val params: MutableMap<String, String> = HashMap()
        params[GetCreateAccountAPIKeys.U_FIRSTNAME.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName).text.toString().trim()
        params[GetCreateAccountAPIKeys.U_LASTNAME.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName).text.toString().trim()
        params[GetCreateAccountAPIKeys.PHONE.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone).text.toString().trim()
        params[GetCreateAccountAPIKeys.STREET1.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top).text.toString().trim()
        params[GetCreateAccountAPIKeys.STREET2.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom).text.toString().trim()
        params[GetCreateAccountAPIKeys.CITY.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).text.toString().trim()
        params[GetCreateAccountAPIKeys.ZIP.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode).text.toString().trim()
        // STATE, like ZIP and CITY above, comes from a plain text field, so whatever the user
        // typed is sent after trimming.
        params[GetCreateAccountAPIKeys.STATE.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_state)
                .text.toString().trim()
        params[GetCreateAccountAPIKeys.NOTE.key] =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_note)?.text.toString().trim()

        // Logs the full parameter map at error level.
        Log.e("AdvocateInfoActivity", "Update Params: $params")

        // With no stored tree JSON, loadData set selectedTreeAdvocate to an empty string, and that
        // empty id is what is sent here.
        mAdvocateInfoPresenter.updateAdvocate(params, WebKeys.selectedTreeAdvocate)

    }

    /**
     * Called from onAdvocateSaved, this keeps the local copy in step with the server. It parses
     * the stored list again, overwrites fields of the entry at selectedNodeVal with the trimmed
     * edit text values, and saves the list back under the same key. Only these eight fields are
     * written back; email and the note are not.
     */
    private fun updateLocalData() {

        val advocateTreeList: ArrayList<AdvocatesTree>
        // This is the same preference key that loadData reads, so the screens that read this key
        // see the edited values.
        val advocateListJson = AdvocatePreference.getStringValue("advocate_tree_json", "")

        val gson = Gson()
        // Gson yields an array, which is turned into an ArrayList so entries can be changed by
        // index.
        advocateTreeList = gson.fromJson(advocateListJson, Array<AdvocatesTree>::class.java).toCollection(ArrayList())

        // selectedNodeVal must be non-null, because the !! throws otherwise, and it must be a
        // valid index into the parsed list.
        advocateTreeList[AppConstants.selectedNodeVal!!].firstname =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName).text.toString().trim()


        advocateTreeList[AppConstants.selectedNodeVal!!].lastname =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName).text.toString().trim()


        advocateTreeList[AppConstants.selectedNodeVal!!].phone =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone).text.toString().trim()


        advocateTreeList[AppConstants.selectedNodeVal!!].street1 =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top).text.toString().trim()


        advocateTreeList[AppConstants.selectedNodeVal!!].street2 =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom).text.toString().trim()


        advocateTreeList[AppConstants.selectedNodeVal!!].city =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).text.toString().trim()


        advocateTreeList[AppConstants.selectedNodeVal!!].zip =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode).text.toString().trim()
        advocateTreeList[AppConstants.selectedNodeVal!!].state =
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_state).text.toString().trim()



        // Serialises the whole list again, including the entries that were not edited.
        val json = gson.toJson(advocateTreeList)

        AdvocatePreference.saveStringValue("advocate_tree_json", json)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.activity_advocate_info, container, false)
        mView = view
        return view
    }


    /**
     * Creates the presenter and fills the form. With no stored JSON it uses fixed literal values
     * and an empty id. Otherwise it reads the entry at selectedNodeVal, loads its notes and shows
     * its counts. It then builds the three-column bottom menu.
     */
    private   fun loadData() {

        val advocateTreeList: ArrayList<AdvocatesTree>?
        var advocateListJson = AdvocatePreference.getStringValue("advocate_tree_json", "")
        // mCustomDialog comes from BaseFragment and is passed through to the presenter.
        mAdvocateInfoPresenter = AdvocateInfoPresenter(this, mCustomDialog)
        // isNullOrEmpty covers both a missing key, which returns the default, and an empty stored
        // value.
        if (advocateListJson.isNullOrEmpty()) {
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName)
                .setText("Jordan")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName)
                .setText("Sample")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_emailAddress)
                .setText("jordan.sample@example.com")
            val notesStage = "Referrals: 3 | Stage 9: Inspection Complete"
            requireView().findViewById<TextView>(R.id.tv_referrals_stage_info)
                .setText(notesStage)
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone)
                .setText("5550100100")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top)
                .setText("100 Sample St.")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom)
                .setText("")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_city)
                .setText("San Diego")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_state)
                .setText("CA")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode)
                .setText("92143")
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name)
                .setText("Solar Panels")
            // An empty id here means saveAdvocate and the notes request have no advocate id to
            // send.
            WebKeys.selectedTreeAdvocate = ""
            val leadCount = "0 Referrals"
            requireView().findViewById<Button>(R.id.bt_referral_advocate_info)
                .setText(leadCount)
            val projectCount = "0 Projects"
            requireView().findViewById<Button>(R.id.btn_projects_advocate_info)
                .setText(projectCount)

        } else {

            val gson = Gson()
            // Parses the same list that updateLocalData later rewrites, so both methods index it
            // with the same selectedNodeVal.
            advocateTreeList = gson.fromJson(advocateListJson, Array<AdvocatesTree>::class.java).toCollection(ArrayList())


            // Each null field in the model falls back to "" through the elvis operator, so a
            // missing value shows as an empty box and not as the text "null".
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].firstname?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].lastname?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_emailAddress)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].email?:"")

            // The count comes from the size of the leads list. If project_stage is non-empty it is
            // appended after " | ": three leads and stage "Design" give "Referrals: 3 | Design",
            // while an empty stage gives "Referrals: 3".
            var notesStage = "Referrals: ${advocateTreeList[AppConstants.selectedNodeVal!!].leads.size}"
            if(!advocateTreeList[AppConstants.selectedNodeVal!!].project_stage.isNullOrEmpty()){
                notesStage = "Referrals: ${advocateTreeList[AppConstants.selectedNodeVal!!].leads.size} | ${advocateTreeList[AppConstants.selectedNodeVal!!].project_stage}"
                }
            requireView().findViewById<TextView>(R.id.tv_referrals_stage_info).setText(notesStage)

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].phone?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].street1?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].street2?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_city)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].city?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_state)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].state?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].zip?:"")

            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name)
                .setText(advocateTreeList[AppConstants.selectedNodeVal!!].project_name?:"")

            // The image view is made visible only when there is a utility image; setProfileImage
            // sets it visible again before loading.
            if(!advocateTreeList[AppConstants.selectedNodeVal!!].utility_image.isNullOrEmpty()){
                requireView().findViewById<ImageView>(R.id.iv_advocate_referral_show_attach_document)
                    .visibility = ImageView.VISIBLE
                setProfileImage(advocateTreeList[AppConstants.selectedNodeVal!!].utility_image)
            }
            // strip the decimal suffix from the numeric user id
            WebKeys.selectedTreeAdvocate = "${advocateTreeList[AppConstants.selectedNodeVal!!].user_id}".replace(".0", "")

            // The result comes back through onAdvocateNotesLoad, which stores the list in
            // WebKeys.advocateNotesList.
            mAdvocateInfoPresenter.getAdvocateNotes(WebKeys.selectedTreeAdvocate)

            // The view-notes listener is set only in this branch, so with no stored JSON the
            // button does nothing.
            requireView().findViewById<Button>(R.id.btn_view_advocate_notes)?.setOnClickListener {
                findNavController().navigate(R.id.action_global_accountNotes)
            }

            // The button labels use leads_count and project_stages_count, which are separate from
            // the leads list size shown in the stage text above.
            val leadCount = "${advocateTreeList[AppConstants.selectedNodeVal!!].leads_count} Referrals"
            requireView().findViewById<Button>(R.id.bt_referral_advocate_info).setText(leadCount)
            val projectCount = "${advocateTreeList[AppConstants.selectedNodeVal!!].project_stages_count} Projects"
            requireView().findViewById<Button>(R.id.btn_projects_advocate_info).setText(projectCount)

        }

        requireView().findViewById<TextView>(R.id.tv_advocate_referral_attachment_message)
            .setText("Upload Photo")
        requireView().findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)
            ?.visibility = RecyclerView.VISIBLE
        // The list must be filled before the adapter is built over it.
        setSalesRepMenuArray()
        mSalesRepMenuAdapter = SalesRepMenuAdapter(salesRepMenuValues, this, true)
        requireView().findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)
            ?.layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)
            ?.addItemDecoration(ItemDecorator(12))
        requireView().findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)
            ?.adapter = mSalesRepMenuAdapter

        // ivAddReferral sits inside the nl_advocate_info toolbar include. initDesign gave it a
        // toast listener earlier; if addReferralFromAllScreen sets a click listener, that one
        // replaces the toast because it runs later.
        val btnAddReferral = requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivAddReferral)
        AppConstants.addReferralFromAllScreen(btnAddReferral,requireContext(),mCustomDialog)

    }

    /**
     * Loads the typefaces, themes the toolbar include, sets up the edit and back icons, applies
     * colours and typefaces to the inputs and buttons, and records this screen on
     * WebKeys.localNavStack.
     */
    private fun initDesign() {

              typefaceSemiBold = Typeface.createFromAsset(
            resources.assets,
            "fonts/montserrat_semibold.ttf"
        )

        typefaceBold = Typeface.createFromAsset(
            resources.assets,
            "fonts/montserrat_bold.ttf"
        )
        typefaceMedium = Typeface.createFromAsset(
            resources.assets,
            "fonts/montserrat_medium.ttf"
        )
             typefaceRegular = Typeface.createFromAsset(
            resources.assets,
            "fonts/montserrat_regular.ttf"
        )
        typefaceItalic = Typeface.createFromAsset(
            resources.assets,
            "fonts/montserrat_italic.ttf"
        )

        // Themes the toolbar include together with the main image view.
        ComponentColor.setNavigationBarTheme(requireView().findViewById(R.id.nl_advocate_info),1,requireContext(),requireView().findViewById(R.id.iv_advocate_info_main))
        val ivEdit: TextView = requireView().findViewById<View>(R.id.nl_advocate_info).findViewById(R.id.ivEdit)
        ivEdit.visibility = View.VISIBLE
        val fontAwesome = resources.getString(R.string.fa_edit)
        AppConstants.setFontAwesomeProperties(ivEdit,fontAwesome)
        // Enters edit mode: setEnableEditText(true) swaps the visible fields and enables input,
        // the save button appears, view-notes is hidden and the edit icon hides itself. Only
        // onAdvocateSaved turns editing off again.
        ivEdit.setOnClickListener {
            setEnableEditText(true)
            requireView().findViewById<Button>(R.id.btn_edit_advocate)?.visibility = Button.VISIBLE
            requireView().findViewById<Button>(R.id.btn_view_advocate_notes)?.visibility = Button.GONE
            ivEdit.visibility = View.GONE
        }
        requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.textRight).visibility = View.GONE
        requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.textTitle).text = getString(R.string.advocate_info)
        requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<ImageView>(R.id.imgLogo).visibility = View.GONE
        requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivAddReferral).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<ImageView>(R.id.imgBack).visibility = View.VISIBLE
        // Pops the top entry of the shared nav stack before returning to the tree. removeLast
        // throws on an empty list, so this relies on the entry added further down in this method.
        requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            WebKeys.localNavStack.removeLast()
            findNavController().navigate(R.id.action_global_advocateTreeFragment)
        }
        requireView().findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivAddReferral).setOnClickListener {

            Toast.makeText(requireContext(), "hello", Toast.LENGTH_LONG).show()
        }


        // The edit icon takes the toolbar text colour.
        val toolbarTextColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key,"")!!

        // The stored colour string goes straight to ComponentColor, and the !! throws if the
        // preference returns null.
        ComponentColor.setTextColor(ivEdit,toolbarTextColor)
        val edFName = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName)
        val tilFName = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_firstName)
        // Each of these pairs is made visible and given the medium and regular typefaces through
        // the helper method below.
        setMyInputTextLayoutAndInputEditLayout(edFName,tilFName)

        val edLName = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName)
        val tilLName = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_lastName)
        setMyInputTextLayoutAndInputEditLayout(edLName,tilLName)

        val edEmail = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_emailAddress)
        val tilEmail = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_emailAddress)
        setMyInputTextLayoutAndInputEditLayout(edEmail,tilEmail)

        val edProjectName = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name)
        val tilProjectName = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_project_name)
        setMyInputTextLayoutAndInputEditLayout(edProjectName,tilProjectName)

        val edPhoneNumber = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone)
        val tilPhoneNumber = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_phone)
        setMyInputTextLayoutAndInputEditLayout(edPhoneNumber,tilPhoneNumber)

        val edStreetTop = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top)
        val tilStreetTop = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_street_top)
        setMyInputTextLayoutAndInputEditLayout(edStreetTop,tilStreetTop)

        val edStreetBottom = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom)
        val tilStreetBottom = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_street_bottom)
        setMyInputTextLayoutAndInputEditLayout(edStreetBottom,tilStreetBottom)

        val edCityName = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_city)
        val tilCityName = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_city)
        setMyInputTextLayoutAndInputEditLayout(edCityName,tilCityName)

        val edState = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_state)
        val tilState = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_state)
        setMyInputTextLayoutAndInputEditLayout(edState,tilState)

        val edPostalCode = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode)
        val tilPostalCode = requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_postalCode)
        setMyInputTextLayoutAndInputEditLayout(edPostalCode,tilPostalCode)

        val edNote = requireView().findViewById<TextInputEditText>(R.id.ed_advocate_note)
        val tilNote = requireView().findViewById<TextInputLayout>(R.id.til_advocate_note)
        setMyInputTextLayoutAndInputEditLayout(edNote,tilNote)

        // The note input stays hidden until edit mode shows it.
        requireView().findViewById<TextInputLayout>(R.id.til_advocate_note)?.visibility = TextInputEditText.GONE

        val tvAddAttachment = requireView().findViewById<TextView>(R.id.tv_advocate_referral_add_attachment)
        val tvAttachMsg = requireView().findViewById<TextView>(R.id.tv_advocate_referral_attachment_message)
        val tvAttachMsgLine = requireView().findViewById<TextView>(R.id.tv_advocate_referral_attachment_bottom_line)
        ComponentColor.setUploadDocumentColor(tvAddAttachment,tvAttachMsg,tvAttachMsgLine,1)

        val  tvReferralsStage = requireView().findViewById<TextView>(R.id.tv_referrals_stage_info)
        // This colour is fixed and, unlike the other colours here, is not read from
        // AdvocatePreference.
        val  stageTextColor = "#152035"
        ComponentColor.setTextColor(tvReferralsStage,stageTextColor)
        requireView().findViewById<TextView>(R.id.tv_referrals_stage_info).setTypeface(typefaceBold)

        val btnViewNotes = requireView().findViewById<Button>(R.id.btn_view_advocate_notes)
        ComponentColor.setButtonBorderDrawable(btnViewNotes)
        // Both buttons read the same stored button text colour; they read it twice, which gives
        // the same value.
        val notesButtonTextColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key,"")!!
        ComponentColor.setTextColor(requireView().findViewById(R.id.btn_view_advocate_notes),notesButtonTextColor)

        val btnEdit = requireView().findViewById<Button>(R.id.btn_edit_advocate)
        ComponentColor.setButtonBorderDrawable(btnEdit)
        val editButtonTextColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key,"")!!
        ComponentColor.setTextColor(requireView().findViewById(R.id.btn_edit_advocate),editButtonTextColor)

        // record this screen on the local navigation stack
        if (!WebKeys.localNavStack.contains("activity_advocate_info")) {
            WebKeys.localNavStack.add("activity_advocate_info")
        }

        val btnReferrals = requireView().findViewById<Button>(R.id.bt_referral_advocate_info)
        setTintBtn(btnReferrals)

        val btnProjects = requireView().findViewById<Button>(R.id.btn_projects_advocate_info)
        setTintBtn(btnProjects)

        // The projects button is hidden when advocate_stages is "0", which is also the default
        // when the key is missing.
        val advocateStages = AdvocatePreference.getStringValue("advocate_stages","0")
        if(advocateStages == "0"){
            requireView().findViewById<Button>(R.id.btn_projects_advocate_info).visibility = View.GONE
        }

        }

    /**
     * Draws a border-only outline in the stored button colour and tints the compound drawables to
     * match. White, or any colour with a luminance above 0.95, becomes black. For example,
     * "#FAFAFA" has a luminance of about 0.956 and turns black, while "#F0F0F0", at about 0.871,
     * is kept. The stored value must parse with Color.parseColor, which throws
     * IllegalArgumentException otherwise.
     */
    private fun setTintBtn(btnReferrals: Button) {
        var color = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")!!
        // The lowercase comparison matches "#FFFFFF" in any letter case before any luminance is
        // computed.
        if (color.lowercase() == "#ffffff") {
            color = "#000000"
        }else if(ColorUtils.calculateLuminance(Color.parseColor(color))>0.95f){
            color = "#000000"
        }

        ComponentColor.setButtonBorderOnlyDrawable(btnReferrals,color)


        // The compound drawable tint is applied only on API 23 and above; older devices keep just
        // the border.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextViewCompat.setCompoundDrawableTintMode(btnReferrals,
                PorterDuff.Mode.SRC_IN)
            // SRC_IN keeps each drawable's shape and fills it with the single colour.
            TextViewCompat.setCompoundDrawableTintList(btnReferrals, ColorStateList.valueOf(Color.parseColor(color)))
        }

    }


    /**
     * Clears first so that a second call does not duplicate entries in the list the adapter
     * shares. Adds Notes, Call and Chat in that order; with three grid columns they fill one row.
     */
    private fun setSalesRepMenuArray() {

        salesRepMenuValues.clear()
        // labels match ReferralBottomButton(icon, title, iconImg, key), as the phone screen builds it
        salesRepMenuValues.add(
            ReferralBottomButton(
                icon = "",
                title = "Notes",
                iconImg = R.drawable.ic_notes_view,
                key = "notes_advocate"
            )
        )
        salesRepMenuValues.add(
            ReferralBottomButton(
                icon = "",
                title = "Call",
                iconImg = R.drawable.ic_call_referral,
                key = "call",

                )
        )
        salesRepMenuValues.add(
            ReferralBottomButton(
                icon = "",
                title = "Chat",
                iconImg = R.drawable.ic_advocate_chat,
                key = "chat"
            )
        )


    }

    /**
     * Needs typefaceMedium and typefaceRegular, so it only works after the typefaces in initDesign
     * are loaded.
     */
    private fun setMyInputTextLayoutAndInputEditLayout(
        inputEditText: TextInputEditText,
        inputEditTextLayout: TextInputLayout
    ) {
        // Forces the layout visible, whatever state the XML left it in.
        inputEditTextLayout.visibility = TextInputLayout.VISIBLE
        ComponentColor.setInputTextLayoutAndInputEditLayoutTypeface(inputEditText,inputEditTextLayout,typefaceMedium,typefaceRegular)

    }

    override fun onMenuSelection(
        position: Int,
        selectionKey: ReferralBottomButton,
        type: Int,
        view: TextView,
        callback: ((Boolean) -> Unit)? // nullable, as the interface declares
    ) {

    }

    /**
     * Dispatches on the key string. Of the keys built in setSalesRepMenuArray, only "chat" matches
     * a branch, so "notes_advocate" and "call" fall into the empty else. The callback is never
     * invoked.
     */
    override fun onMenuSelection(
        position: Int,
        selectionKey: ReferralBottomButton,
        callback: ((ReferralBottomButton) -> Unit)? // hands back the option
    ) {
        when (selectionKey.key) {
            "chat" -> {
                Toast.makeText(requireContext(), "Open Chat", Toast.LENGTH_LONG).show()

            }
            "referrals" -> {
                Toast.makeText(requireContext(), "Open Referrals", Toast.LENGTH_LONG).show()

            }
            else -> {
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Glide accepts the value as an untyped model; while loading, and when the load fails, the
     * manage_profile drawable is shown.
     */
    private fun setProfileImage(imageName: Any?) {

        requireView().findViewById<ImageView>(R.id.iv_advocate_referral_show_attach_document).visibility = ImageView.VISIBLE

        Glide
            .with(this)
            .load(imageName)
            .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.manage_profile))
            .error(ContextCompat.getDrawable(requireContext(), R.drawable.manage_profile))
            .into(requireView().findViewById(R.id.iv_advocate_referral_show_attach_document))


    }

    /**
     * Stores the presenter's result in shared state and does not change the view.
     */
    override fun onAdvocateNotesLoad(list: List<NoteElement>) {
        WebKeys.advocateNotesList = list

    }

    /**
     * Errors are only logged; the user sees no message.
     */
    override fun onErrorMessage(error: String) {
        Log.e("AdvocateInfoFragment",error)
    }

    /**
     * updateLocalData reads the edit texts, so it runs before navigating away. Editing is then
     * turned off, the screen returns to the tree, and a short toast confirms the save.
     */
    override fun onAdvocateSaved() {
        updateLocalData()
        setEnableEditText(false)
        findNavController().navigate(R.id.action_global_advocateTreeFragment)
        Toast.makeText(mContext,"Advocate was updated correctly",Toast.LENGTH_SHORT).show()
    }

    /**
     * One switch for edit mode. Editing hides email, project name and the upload block and shows
     * the note; leaving edit mode reverses each of these. In both cases the nine input fields are
     * enabled or disabled together.
     */
    private fun setEnableEditText(isEnabled: Boolean) {

        if (isEnabled){
            // Email is hidden during editing and is never put into the update map in saveAdvocate.
            requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_emailAddress).visibility = TextInputLayout.GONE
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name).visibility = TextInputEditText.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_advocate_referral_document_uploading).visibility = TextInputEditText.GONE
            requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_project_name).visibility = TextInputEditText.GONE
            requireView().findViewById<TextInputLayout>(R.id.til_advocate_note)?.visibility = TextInputEditText.VISIBLE

        }else{
            requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_emailAddress).visibility = TextInputLayout.VISIBLE
            requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_project_name).visibility = TextInputEditText.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_advocate_referral_document_uploading).visibility = TextInputEditText.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.til_advocate_referral_project_name).visibility = TextInputEditText.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.til_advocate_note)?.visibility = TextInputEditText.GONE

        }
        // Only these nine fields follow the flag; email and project name keep their XML enabled
        // state and are simply hidden while editing.
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_firstName).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_lastName).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_phone).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_bottom).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_state).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_referral_postalCode).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.ed_advocate_note).isEnabled = isEnabled

    }

}
