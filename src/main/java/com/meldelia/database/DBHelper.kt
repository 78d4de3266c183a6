/*
 * Stores each company's custom title per key in a SQLite table and reads it back with a fallback.
 * Each call opens a fresh helper on AdvocateApp.instance, and use closes it when the block ends.
 */
package com.meldelia.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meldelia.application.AdvocateApp

/**
 * Screen titles a company gives its menu items, stored per company code.
 */
object DBHelper {
    private const val TABLE_TITLES = "screen_titles"

    private class TitleDatabase(context: Context) : SQLiteOpenHelper(context, "meldelia.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The composite primary key allows exactly one title per key per company.
            db.execSQL("CREATE TABLE $TABLE_TITLES (company_code TEXT NOT NULL, title_key TEXT NOT NULL, title TEXT NOT NULL, PRIMARY KEY (company_code, title_key))")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Any version change drops every stored title and recreates the empty table.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_TITLES")
            onCreate(db)
        }
    }

    fun saveTitleName(key: String, companyCode: String, title: String) {
        TitleDatabase(AdvocateApp.instance).use { helper ->
            val values = ContentValues()
            values.put("company_code", companyCode)
            values.put("title_key", key)
            values.put("title", title)
            // CONFLICT_REPLACE overwrites an existing row with the same company and key instead of
            // failing.
            helper.writableDatabase.insertWithOnConflict(TABLE_TITLES, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Returns fallback when no row matches or when the stored title is empty.
     */
    fun getTitleName(key: String, companyCode: String, fallback: String): String {
        TitleDatabase(AdvocateApp.instance).use { helper ->
            helper.readableDatabase.query(TABLE_TITLES, arrayOf("title"), "company_code = ? AND title_key = ?", arrayOf(companyCode, key), null, null, null).use { cursor ->
                return if (cursor.moveToFirst() && cursor.getString(0).isNotEmpty()) cursor.getString(0) else fallback
            }
        }
    }
}
