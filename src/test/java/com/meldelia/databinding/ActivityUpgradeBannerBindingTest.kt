/*
 * Checks the view binding for the upgrade banner layout. Inflating into a parent attaches the root
 * and exposes each view under its ID, including the title inside an included layout. Binding a
 * tree that lacks a required view fails, and the error message names the missing ID.
 */
package com.meldelia.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.meldelia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityUpgradeBannerBindingTest {
    /**
     * The app theme is set before inflating so that theme attributes the layout uses can resolve.
     */
    private val context = RuntimeEnvironment.getApplication().also { it.setTheme(R.style.Theme_Meldelia) }

    @Test
    fun inflatesAndBindsEveryView() {
        val parent = FrameLayout(context)
        // With `attachToParent` true, the binding's root must be the parent's only child.
        val binding = ActivityUpgradeBannerBinding.inflate(LayoutInflater.from(context), parent, true)
        assertSame(binding.root, parent.getChildAt(0))
        assertEquals(R.id.bt_soft_upgrade_banner_update, binding.btSoftUpgradeBannerUpdate.id)
        // The title is reached through the included layout's own nested binding.
        assertEquals(R.id.textTitle, binding.ilUpgradeNavigationBra.textTitle.id)
        assertEquals(R.id.tv_soft_upgrade_banner_desc, binding.tvSoftUpgradeBannerDesc.id)
    }

    @Test
    fun aMissingViewIsNamedById() {
        val root = LayoutInflater.from(context).inflate(R.layout.activity_upgrade_banner, null)
        // Removing the footer from its parent makes `bind`'s lookup for it fail.
        val footer = root.findViewById<android.view.View>(R.id.label_Footer)
        (footer.parent as android.view.ViewGroup).removeView(footer)
        val error = runCatching { ActivityUpgradeBannerBinding.bind(root) }.exceptionOrNull()!!
        // The message ends with the resource name. `endsWith` allows for the package prefix in
        // front of "id/".
        assertTrue(error.message, error.message!!.endsWith("id/label_Footer"))
    }
}
