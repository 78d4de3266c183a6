/*
 * Checks the QR-share bottom menu's binding: inflation exposes the SMS row under its ID. Binding a
 * tree with the e-mail row removed fails with a message naming that row's ID.
 */
package com.meldelia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldelia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BottomMenuQrCodeBindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun bindsTheRowsAndNamesAMissingOne() {
        // Inflating without a parent still binds the SMS row.
        assertEquals(R.id.ll_qrcode_share_sms, BottomMenuQrCodeBinding.inflate(inflater).llQrcodeShareSms.id)

        val root = inflater.inflate(R.layout.bottom_menu_qr_code, null)
        // The e-mail row is removed so that `bind` cannot find it.
        val email = root.findViewById<View>(R.id.ll_qrcode_share_email)
        (email.parent as ViewGroup).removeView(email)
        val error = runCatching { BottomMenuQrCodeBinding.bind(root) }.exceptionOrNull()!!
        assertTrue(error.message, error.message!!.endsWith("id/ll_qrcode_share_email"))
    }
}
