package syreto.matka.vip

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import syreto.matka.vip.ui.splash.SplashActivity
import syreto.matka.vip.ui.webview.WebViewFragment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherRunsThroughSplashToTheWebView() {
        setOnline(true)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        assertEquals(SplashActivity::class.java, launcher)
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        val bar = splash.findViewById<ProgressBar>(R.id.progressBar)

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(100, bar.progress)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home)!!
        val fragment = host.childFragmentManager.primaryNavigationFragment as WebViewFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)
        assertEquals("https://web.example/home", shadowOf(webView).lastLoadedUrl)
    }
}
