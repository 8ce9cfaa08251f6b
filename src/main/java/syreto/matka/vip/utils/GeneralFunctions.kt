/*
 * Groups UI helpers used across screens: a blocking no-internet bottom sheet with retry,
 * permission checks and requests, phone call and WhatsApp launches, and a short haptic plus
 * vibration pulse. Every public helper takes its Context from the caller. The helpers that request
 * permissions cast that Context to Activity, so they need an Activity. The main-looper Handler and
 * the per-ImageView runnable map are object-wide state shared by all callers.
 */
package syreto.matka.vip.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog

import syreto.matka.vip.databinding.DialogNoInternetBinding

object GeneralFunctions {

    private val handler = Handler(Looper.getMainLooper())
    private val slideRunnable: MutableMap<ImageView, Runnable> = mutableMapOf()

    /**
     * Returns a wrapper that runs action only when more than delayMillis has passed since the last
     * run it allowed; with 300 ms, calls 200 and 400 ms after a first run give one more run, at
     * 400. The timestamp lives in the closure, so each wrapper keeps its own.
     */
    private fun <T> debounce(
        delayMillis: Long = 300L,
        action: () -> Unit
    ): () -> Unit {
        var lastExecutionTime = 0L

        return {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastExecutionTime > delayMillis) {
                lastExecutionTime = currentTime
                action()
            }
        }
    }

    fun showNoInternet(context: Context, onAction: () -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val dialogBinding =
            DialogNoInternetBinding.inflate(LayoutInflater.from(context))
        bottomSheetDialog.setContentView(dialogBinding.root)
        // The sheet cannot be cancelled, so back presses and outside taps leave it open; only a
        // retry made while online closes it.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        bottomSheetDialog.show()

        // Connectivity is checked again at tap time; onAction runs only after dismissal and only
        // when online, and otherwise the sheet stays and a toast is shown.
        dialogBinding.retry.setOnClickListener {
            if (NetworkUtil.isOnline(context)) {
                bottomSheetDialog.dismiss()
                onAction()
            } else {
                Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show()
            }
        }
    }


    const val READ_NOTIFICATION_PERMISSION = 151
    fun hasNotificationPermission(context: Context): Boolean {
        return (ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED)
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun makeCall(phoneNumber: String, context: Context) {
        val phoneIntent = Intent(Intent.ACTION_CALL)
        phoneIntent.data = Uri.parse("tel:" + phoneNumber)
        // A toast is shown if no activity resolves ACTION_CALL; when the permission is missing,
        // only the request is made and no call is placed in this invocation.
        if (phoneIntent.resolveActivity(context.packageManager) != null) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                ContextCompat.startActivity(context, phoneIntent, null)
            } else {
                // The cast throws ClassCastException if the context is not an Activity.
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(Manifest.permission.CALL_PHONE), 10
                )
            }
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }

    fun performHapticFeedback(context: Context, view: View) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // FLAG_IGNORE_GLOBAL_SETTING asks for the view haptic even when the system haptic setting
        // is off; the vibrator pulse below runs in addition to it.
        view.performHapticFeedback(
            HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )

        // The one-shot effect path is taken only on API 26 and later; older devices get a plain
        // 15 ms vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE)
            )
        } else {
            vibrator.vibrate(
                15L
            )
        }
    }

    fun requestNotificationPermission(context: Context) {
        ActivityCompat.requestPermissions(
            context as Activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            READ_NOTIFICATION_PERMISSION
        )
    }

    fun whatsappHandle(phoneNumber: String, context: Context) {
        // The URL is built by plain concatenation of a fixed prefix and the number as given, with
        // no validation or encoding.
        val url = "https://wa.me/91$phoneNumber"
        var intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }


}
