/*
 * Starts the app in its host, Robolectric, as a phone would: the application class from the
 * manifest, the launcher (splash) with its loading bar run to its end, then MainActivity with
 * WebViewFragment loading its home page. It prints what each screen shows and saves
 * target/splash.png and target/main.png. The site's API and socket point at stubs/SiteServer.
 *
 * Run (README): mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package syreto.matka.vip

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.SiteServer
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val site = SiteServer()
        useStandIns(site, "start-player")
        println("Site stand-in: ${site.baseUrl}")
        setOnline(true)
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")

        val splash = startFrom(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS)
        show(splash, "splash")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        println("Loading bar: ${splash.findViewById<ProgressBar>(R.id.progressBar).progress}%")

        val main = startFrom(shadowOf(splash).nextStartedActivity)
        show(main, "main")
        println("Web view loads: ${shadowOf(main.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl}")
        site.stop()
    }

    private fun show(activity: Activity, name: String) {
        println("== ${activity.javaClass.simpleName} ==")
        describe(activity.findViewById(android.R.id.content), 0)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/$name.png")
    }

    private fun describe(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id == View.NO_ID) "" else " #" + view.resources.getResourceEntryName(view.id)
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) (0 until view.childCount).forEach { describe(view.getChildAt(it), depth + 1) }
    }
}
