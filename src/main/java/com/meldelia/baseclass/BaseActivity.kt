/*
 * Common start-up for every screen: onCreate inflates the subclass's layout, builds a loading
 * dialog and reads the stored company code, and only then calls init. Because of that order,
 * subclasses may use the views, mCustomDialog and mCompanyCode inside init.
 */
package com.meldelia.baseclass

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys

/**
 * Base of every screen: sets the layout the screen names, then lets it initialise its views.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mCustomDialog: LoadingDialog
    var mCompanyCode: String = ""

    abstract fun getLayout(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        mCustomDialog = LoadingDialog(this)
        // Holds an empty string when no company code has been stored yet.
        mCompanyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
        init()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
