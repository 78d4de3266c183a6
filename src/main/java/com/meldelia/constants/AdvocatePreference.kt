/*
 * Wraps one private SharedPreferences file of string and boolean values. init must run first,
 * because any call before it reaches the unset lateinit field and throws.
 */
package com.meldelia.constants

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored session and settings, in one SharedPreferences file.
 */
object AdvocatePreference {
    private const val PREF_NAME = "advocate_preference"
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getStringValue(key: String, default: String): String? = preferences.getString(key, default)

    fun saveStringValue(key: String, value: String) {
        // apply returns at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply()
    }

    fun getBooleanValue(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun saveBooleanValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
