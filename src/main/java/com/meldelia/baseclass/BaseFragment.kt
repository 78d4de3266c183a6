/*
 * Fragment base that keeps the host context from onAttach. Once the view exists, it builds a
 * loading dialog and then calls init, so subclasses can use mContext, mCustomDialog and their
 * views inside init.
 */
package com.meldelia.baseclass

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meldelia.utils.LoadingDialog

/**
 * Base of the tablet screens: initialises once the fragment's view exists.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mCustomDialog: LoadingDialog
    lateinit var mContext: Context

    abstract fun init()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCustomDialog = LoadingDialog(requireContext())
        init()
    }
}
