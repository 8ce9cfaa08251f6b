/*
 * Exposes methods that a page loaded in a WebView can call from JavaScript: stepping back through
 * the WebView's history, opening a share chooser, and switching the app between light and dark
 * mode with the choice persisted. WebView calls these methods on a background thread. For that
 * reason goBack and toggleLightDarkMode move their work to the UI thread with runOnUiThread, which
 * needs mContext to be an Activity.
 */
package syreto.matka.vip.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import syreto.matka.vip.utils.SharePrefManager

class WebAppInterface(private var mContext: Context, private var webView: WebView) {
    companion object {
        private const val TAG = "WebAppInterface"
    }

    private fun saveModePreference(enableDarkMode: Boolean) {
        // Persists the choice under the "dark_mode" key.
        SharePrefManager.getPrefInstance(mContext).saveBoolean("dark_mode", enableDarkMode)
    }

    @JavascriptInterface
    fun goBack() {
        Log.e("toggleLightDarkMode", "toggleLightDarkMode")
        (mContext as Activity).runOnUiThread {
            // When there is no history, the call only logs.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                Log.i(TAG, "No more history to go back.")
            }
        }
    }


    @JavascriptInterface
    fun shareContent(subject: String?, text: String, url: String) {
        // Share text and URL
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // Text and URL are joined by one space; text "Hi" with url "x" gives "Hi x".
            putExtra(Intent.EXTRA_TEXT, "$text $url")
        }

        // A failure to start the chooser is logged and not passed back to the page.
        try {
            mContext.startActivity(
                Intent.createChooser(
                    shareIntent, "Share via"
                )
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error sharing content: ${e.message}", e)
        }
    }

    @JavascriptInterface
    fun toggleLightDarkMode(enableDarkMode: Boolean) {
        Log.e("toggleLightDarkMode", enableDarkMode.toString())
        (mContext as Activity).runOnUiThread {
            // AppCompat recreates its started activities so they apply the new mode.
            AppCompatDelegate.setDefaultNightMode(
                if (enableDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
            // The preference is saved only after the mode is set, inside the same UI-thread block.
            saveModePreference(enableDarkMode)
        }
    }
}
