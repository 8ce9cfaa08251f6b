/*
 * Shows a full-screen splash whose progress bar animates from 0 to 100 over 2500 ms, then opens
 * MainActivity and passes along any URI that launched the splash as an ACTION_VIEW intent. Two
 * paths lead to goToMain: the animator's end listener and a fallback runnable posted for 3000 ms.
 * The navigated flag and the finishing checks let only the first caller navigate. The fallback is
 * removed once navigation happens and again in onDestroy. The shared isDarkMode flag is refreshed
 * just before leaving.
 */
package syreto.matka.vip.ui.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import syreto.matka.vip.MainActivity
import syreto.matka.vip.R

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    /**
     * Set by the first goToMain call, so the animator end and the fallback timer cannot both start
     * MainActivity.
     */
    private var navigated = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Backup route to MainActivity if the animator's end callback never arrives; posted in
     * onCreate.
     */
    private val fallbackRunnable = Runnable {
        goToMain()
    }

    companion object {
        /**
         * Public mutable flag computed when the companion first loads, and recomputed in goToMain
         * so it reflects any mode change made since.
         */
        var isDarkMode: Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        /**
         * The fallback timer fires 500 ms after this, at 3000 ms.
         */
        private const val SPLASH_DURATION_MS = 2500L

    }

    private fun animateLoadingBar() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)

        val progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = SPLASH_DURATION_MS
            // The bar fills quickly, then slows, and reaches 100 at 2500 ms.
            interpolator = DecelerateInterpolator()

            addUpdateListener { animator ->
                if (!isFinishing) {
                    // Updates stop once the activity is finishing, so the bar is not touched after
                    // leaving.
                    progressBar.progress = animator.animatedValue as Int
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This is the normal route; the guard in goToMain makes a later fallback call
                    // do nothing.
                    goToMain()
                }
            })
        }

        progressAnimator.start()
    }

    private fun goToMain() {
        // An activity already finishing, or destroyed (as when recreated), must not launch
        // MainActivity a second time.
        if (navigated || isFinishing || isDestroyed) {
            return
        }
        navigated = true
        // Navigation has already happened, so the pending fallback is no longer needed.
        mainHandler.removeCallbacks(fallbackRunnable)

        isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        // The deep-link URI that started the splash, or null when it was opened normally.
        val originalUri = intent?.data

        val mainIntent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Only when a URI was present does the intent become ACTION_VIEW carrying that data.
            originalUri?.let {
                action = Intent.ACTION_VIEW
                data = it
            }
        }

        startActivity(mainIntent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes the splash, so Back does not return to it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Both the cutout mode and the immersive flags are applied only on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        setContentView(R.layout.activity_splash)
        animateLoadingBar()
        // 2500 + 500 = 3000 ms, half a second after the animation should have ended.
        mainHandler.postDelayed(fallbackRunnable, SPLASH_DURATION_MS + 500)
    }

    override fun onDestroy() {
        // Keeps the fallback from calling goToMain on a destroyed activity.
        mainHandler.removeCallbacks(fallbackRunnable)
        super.onDestroy()
    }
}
