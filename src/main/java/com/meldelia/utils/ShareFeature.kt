/*
 * SMS and email use SENDTO intents with no recipient, so the user picks one. The named social apps
 * go through shareThroughApp. The clipboard path copies the text and confirms with a toast.
 */
package com.meldelia.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.meldelia.web.WebServices

/**
 * Sends a referral or invite text through a channel: the channel's app when it is installed,
 * otherwise the system's share sheet.
 */
object ShareFeature {

    /**
     * Joins BASE_URL directly to "invite/" and the code with no separator added, so for the code
     * ab12 the result ends in invite/ab12.
     */
    fun getInviteUrl(code: String): String = "${WebServices.BASE_URL}invite/$code"

    fun sharePostOnSMS(ctx: Context, text: String) {
        // The smsto scheme limits the picker to messaging apps, and the text travels in the
        // sms_body extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        intent.putExtra("sms_body", text)
        ctx.startActivity(intent)
    }

    fun sharePostOnEmail(ctx: Context, text: String) {
        // The mailto scheme limits matching to email clients.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Referral")
        intent.putExtra(Intent.EXTRA_TEXT, text)
        ctx.startActivity(intent)
    }

    fun sendFaceBookPost(ctx: Context, text: String) = shareThroughApp(ctx, text, "com.facebook.katana")

    fun sharePostOnWhatsApp(ctx: Context, text: String) = shareThroughApp(ctx, text, "com.whatsapp")

    fun sharePostOnTwitter(ctx: Context, text: String) = shareThroughApp(ctx, text, "com.twitter.android")

    fun sharePostOnNextDoor(ctx: Context, text: String) = shareThroughApp(ctx, text, "com.nextdoor")

    fun setClipboardText(text: String, ctx: Context) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("referral", text))
        Toast.makeText(ctx, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    private fun shareThroughApp(ctx: Context, text: String, appPackage: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.setPackage(appPackage)
        // resolveActivity returns null when no installed activity in that package accepts a
        // plain-text SEND.
        if (intent.resolveActivity(ctx.packageManager) != null) {
            ctx.startActivity(intent)
        } else {
            // Clearing the package widens the same intent to every app that accepts plain text,
            // offered through a chooser.
            intent.setPackage(null)
            ctx.startActivity(Intent.createChooser(intent, "Share via"))
        }
    }
}
