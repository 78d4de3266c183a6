package com.meldelia.ui.fragmentedviews

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * The tablet host screen: its screens are the destinations of the navigation graph in the
 * NavHostFragment fcvMainFrameLayout (res/xml/fragment_view_navigation.xml).
 */
class FragmentViewActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_fragment_view

    override fun init() {
    }
}
