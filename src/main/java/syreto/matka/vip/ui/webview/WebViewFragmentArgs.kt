/*
 * Carries the two navigation arguments of the web-view screen, a URL and a flag, and converts them
 * to and from a Bundle or a SavedStateHandle under the keys ARG_PARAM_URL and
 * ARG_PARAM_BACK_ON_LOGIN_COMPLETE. Writers and readers use the same key strings, so toBundle
 * followed by fromBundle gives back equal args. When a key is absent, the readers fall back to the
 * same defaults as the constructor, but they reject a key that is present and holds null.
 */
package syreto.matka.vip.ui.webview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val ARGPARAMURL: String = "https://webapp.example/home",
    val ARGPARAMBACKONLOGINCOMPLETE: Boolean = false,
    ) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("ARG_PARAM_URL", this@WebViewFragmentArgs.ARGPARAMURL)
            putBoolean("ARG_PARAM_BACK_ON_LOGIN_COMPLETE", this@WebViewFragmentArgs.ARGPARAMBACKONLOGINCOMPLETE)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().apply {
            set("ARG_PARAM_URL", this@WebViewFragmentArgs.ARGPARAMURL)
            set("ARG_PARAM_BACK_ON_LOGIN_COMPLETE", this@WebViewFragmentArgs.ARGPARAMBACKONLOGINCOMPLETE)
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val argParamUrl : String
            if (bundle.containsKey("ARG_PARAM_URL")) {
                argParamUrl = bundle.getString("ARG_PARAM_URL") ?: throw
                        IllegalArgumentException("Argument \"ARG_PARAM_URL\" is marked as non-null but was passed a null value.")
            } else {

                argParamUrl = "https://webapp.example/home"
            }
            val backOnLoginComplete : Boolean
            if (bundle.containsKey("ARG_PARAM_BACK_ON_LOGIN_COMPLETE")) {
                // getBoolean cannot return null, so there is no null check here, unlike the handle
                // reader; a stored false and an absent key both end as false.
                backOnLoginComplete = bundle.getBoolean("ARG_PARAM_BACK_ON_LOGIN_COMPLETE")
            } else {
                backOnLoginComplete = false
            }
            return WebViewFragmentArgs(argParamUrl, backOnLoginComplete)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
            val argParamUrl : String?
            if (savedStateHandle.contains("ARG_PARAM_URL")) {
                argParamUrl = savedStateHandle["ARG_PARAM_URL"]
                if (argParamUrl == null) {
                    throw IllegalArgumentException("Argument \"ARG_PARAM_URL\" is marked as non-null but was passed a null value")
                }
            } else {
                argParamUrl = "https://webapp.example/home"
            }
            val backOnLoginComplete : Boolean?
            if (savedStateHandle.contains("ARG_PARAM_BACK_ON_LOGIN_COMPLETE")) {
                backOnLoginComplete = savedStateHandle["ARG_PARAM_BACK_ON_LOGIN_COMPLETE"]
                // A handle can hold null under a key, so presence alone does not give a usable
                // value; for example, set(key, null) reaches this branch and throws.
                if (backOnLoginComplete == null) {
                    throw IllegalArgumentException("Argument \"ARG_PARAM_BACK_ON_LOGIN_COMPLETE\" of type boolean does not support null values")
                }
            } else {
                backOnLoginComplete = false
            }
            return WebViewFragmentArgs(argParamUrl, backOnLoginComplete)
        }
    }
}
