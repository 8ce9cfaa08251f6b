/*
 * Follows a cold start from the launcher intent. The splash screen fills its progress bar, starts
 * MainActivity and finishes; MainActivity's web view fragment then loads the home page. The device
 * is set online first, because the web view only loads when there is a network.
 */
package syreto.matka.vip

import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import syreto.matka.vip.ui.splash.SplashActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherRunsThroughSplashToTheWebView() {
        setOnline(true)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)

        val splash = startFrom(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(splash is SplashActivity)
        val bar = splash.findViewById<ProgressBar>(R.id.progressBar)

        // Three seconds of main-looper time must cover the whole splash delay, by which point the
        // bar must read 100.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(100, bar.progress)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The recorded intent is started by hand, since Robolectric only records it and does not
        // launch it.
        val main = startFrom(next) as MainActivity
        assertEquals("https://web.example/home", shadowOf(main.webViewFragment.webView).lastLoadedUrl)
    }
}
