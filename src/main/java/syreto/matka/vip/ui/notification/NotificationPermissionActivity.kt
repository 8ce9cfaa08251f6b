/*
 * Holds the user on a notification prompt until notifications are enabled. Each time the screen
 * resumes it checks again and, if notifications are allowed, opens MainActivity and finishes every
 * activity in the task. On Android 13 and later the allow button opens the system notification
 * settings, and the check repeats when the user returns. Below Android 13 the check always passes,
 * so the screen moves on at its first resume. The exit icon asks for confirmation before closing.
 */
package syreto.matka.vip.ui.notification

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import syreto.matka.vip.MainActivity
import syreto.matka.vip.R

class NotificationPermissionActivity : AppCompatActivity() {

    companion object {
        /**
         * Pads the root view by the system bar insets so edge-to-edge content stays clear of the
         * status and navigation bars. The insets are returned unconsumed.
         */
        private fun applySystemBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            return insets
        }

        private fun onAllowButtonClicked(activity: NotificationPermissionActivity, view: View) {
            activity.requestNotificationPermission()
        }

        private fun onExitButtonClicked(activity: NotificationPermissionActivity, view: View) {
            activity.showExitConfirmationDialog()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_notification_permission)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets -> applySystemBarInsets(v, insets) }

        val btnAllow = findViewById<TextView>(R.id.btn_allow_notification)
        val btnExit = findViewById<ImageView>(R.id.btn_exit)
        
        btnAllow.setOnClickListener { onAllowButtonClicked(this, it) }
        btnExit.setOnClickListener { onExitButtonClicked(this, it) }
    }

    override fun onResume() {
        super.onResume()
        
        // Runs on first display and on return from settings, so enabling notifications there moves
        // the user on without another tap.
        if (isNotificationPermissionGranted()) {
            navigateToNextScreen()
        }
    }

    private fun requestNotificationPermission() {
        // Opens this app's own notification settings page, found by package name. Any change the
        // user makes is seen only when onResume checks again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Open notification settings
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
            startActivity(intent)
        } else {
            Toast.makeText(this, "Your device doesn't require explicit notification permission!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showExitConfirmationDialog() {
        AlertDialog.Builder(this)
            .setTitle("Exit App")
            .setMessage("Are you sure you want to exit?")
            .setPositiveButton("Yes") { _, _ ->
                finishAffinity() // Exit the app
            }
            .setNegativeButton("No", null)
            .show()
    }

    private fun isNotificationPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Reflects whether notifications are currently switched on for this app.
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        } else {
            true // For SDK < 33, notifications are enabled by default
        }
    }

    /**
     * Starts MainActivity first, then removes this activity and any below it, so Back cannot
     * return here.
     */
    private fun navigateToNextScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        finishAffinity() // To clear the back stack
    }
}
