package syreto.matka.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.WebView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.SiteServer
import syreto.matka.vip.ui.webview.WebViewFragment

/** Gives the active network internet, as a phone online has, or takes it away. */
fun setOnline(online: Boolean) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/** Points the app's server settings at the site stand-in, and leaves what OneSignal's server registration would. */
fun useStandIns(site: SiteServer, playerId: String) {
    System.setProperty("syreto.matka.vip.BASE_URL", site.baseUrl)
    System.setProperty("syreto.matka.vip.WEBSOCKET_URL", site.webSocketUrl)
    RuntimeEnvironment.getApplication().getSharedPreferences("OneSignal", Context.MODE_PRIVATE)
        .edit().putString("GT_PLAYER_ID", playerId).commit()
}

/** Starts the activity that the intent names, as Android does with an explicit or launcher intent. */
fun startFrom(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val activity = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(activity, intent).setup().get()
}

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

val MainActivity.webViewFragment: WebViewFragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home)!!
        .childFragmentManager.primaryNavigationFragment as WebViewFragment

val WebViewFragment.webView: WebView get() = requireView().findViewById(R.id.webView)

/** Runs the main looper until check gives a value (work from other threads lands there). */
fun <T : Any> await(check: () -> T?): T {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        check()?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
