/*
 * Sets up process-wide state before any screen runs: the static instance that DBHelper opens its
 * database with, the preference store, and the FontAwesome typeface.
 */
package com.meldelia.application

import android.app.Application
import android.graphics.Typeface
import com.meldelia.constants.AdvocatePreference

class AdvocateApp : Application() {

    companion object {
        lateinit var instance: AdvocateApp
        lateinit var fontAwesome: Typeface
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AdvocatePreference.init(this)
        fontAwesome = Typeface.createFromAsset(assets, "fonts/fontawesome.ttf")
    }
}
