/*
 * Wraps the app's private preferences file behind one instance per application context. Every
 * write goes through apply, so the value is in memory at once and reaches disk later.
 */
package syreto.matka.vip.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's SharedPreferences; getPrefInstance gives one instance per application.
 */
class SharePrefManager private constructor(private val context: Context) {

    private val pref: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String? = pref.getString(key, null)

    fun saveString(key: String, value: String) {
        pref.edit().putString(key, value).apply()
    }

    fun saveBoolean(key: String, value: Boolean) {
        pref.edit().putBoolean(key, value).apply()
    }

    fun clearData() {
        pref.edit().clear().apply()
    }

    companion object {
        private const val PREF_NAME = "syreto_matka_vip_pref"
        private var instance: SharePrefManager? = null

        @Synchronized
        fun getPrefInstance(context: Context): SharePrefManager {
            val application = context.applicationContext
            // The cached instance is reused only while it belongs to this same application
            // context; otherwise a new one replaces it, as when a test run brings a fresh
            // application. Synchronized keeps two threads from each building one.
            return instance?.takeIf { it.context == application }
                ?: SharePrefManager(application).also { instance = it }
        }
    }
}
