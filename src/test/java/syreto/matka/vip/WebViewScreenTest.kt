/*
 * Drives MainActivity's web view fragment through its screen behaviour: loading home with
 * JavaScript and the Android bridge, progress and pull-to-refresh, popup windows, back handling,
 * the offline sheet, URL routing in MyWebViewClient, saving the token when a page finishes, the
 * bridge's methods and the activity's back key. Every test starts online, and a test that needs to
 * be offline switches itself. The shadowed WebView only records loads, reloads and script
 * evaluations, so the tests call the client callbacks themselves.
 */
package syreto.matka.vip

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import syreto.matka.vip.ui.webview.WebAppInterface
import syreto.matka.vip.utils.MyWebViewClient
import syreto.matka.vip.utils.SharePrefManager

@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val home = "https://web.example/home"

    @Before
    fun online() = setOnline(true)

    /**
     * Looks the view up inside the fragment's layout, not the activity's.
     */
    private fun MainActivity.view(id: Int): View = webViewFragment.requireView().findViewById(id)

    @Test
    fun homeLoadsWithJavaScriptAndTheBridge() {
        val webView = startMain().webViewFragment.webView
        assertEquals(home, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // The bridge is registered under the name Android, which page scripts use to call it.
        assertTrue(shadowOf(webView).getJavascriptInterface("Android") is WebAppInterface)
    }

    @Test
    fun progressBarFollowsProgressAndPullToRefreshReloadsOnlyAtTheTop() {
        val main = startMain()
        val webView = main.webViewFragment.webView
        val bar = main.view(R.id.progressBar)
        val chrome = shadowOf(webView).webChromeClient
        // Progress below 100 shows the bar, and 100 hides it.
        chrome.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        chrome.onProgressChanged(webView, 100)
        assertEquals(View.GONE, bar.visibility)

        val swipe = main.view(R.id.swipeToRefresh) as SwipeRefreshLayout
        // The refresh listener is a private field, so it is fetched by reflection and called the
        // way a pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(webView).reloadInvocations)

        // Scroll listeners only fire on dispatchOnScrollChanged, which is hidden, hence the
        // reflection.
        val scrolled = ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
        webView.scrollTo(0, 120)
        scrolled.invoke(webView.viewTreeObserver)
        // Scrolled down to 120 px, the swipe is disabled so that pulling down scrolls the page;
        // back at 0 it is enabled again.
        assertFalse(swipe.isEnabled)
        webView.scrollTo(0, 0)
        scrolled.invoke(webView.viewTreeObserver)
        assertTrue(swipe.isEnabled)

        val fragment = main.webViewFragment
        main.recreate() // the page may still report progress once the fragment's view is gone
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragment.view)
        // The test passes only if this late callback does not throw.
        chrome.onProgressChanged(webView, 60)
    }

    @Test
    fun popupWindowLinkLoadsInTheMainWebView() {
        val webView = startMain().webViewFragment.webView
        // A WebViewTransport sent in a Message is how a new window is handed back. The client must
        // fill it in and return true.
        val transport = webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))

        val popup = transport.webView
        // A link that the popup tries to open is refused there and loaded in the main web view
        // instead.
        assertTrue(shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, "https://web.example/popup"))
        assertEquals("https://web.example/popup", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun backGoesBackInThePageElseFinishes() {
        val main = startMain()
        val webView = main.webViewFragment.webView
        shadowOf(webView).setCanGoBack(true)
        // With history, back goes back in the page and keeps the activity open.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(main.isFinishing)

        Thread.sleep(550) // presses closer than 500 ms of wall time are ignored
        shadowOf(webView).setCanGoBack(false)
        // Without history, a press after the guard interval finishes the activity.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun offlineShowsTheSheetWhoseRetryLoadsOnceOnline() {
        setOnline(false)
        val webView = startMain().webViewFragment.webView
        // Offline at start, a bottom sheet shows and nothing is loaded.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertNull(shadowOf(webView).lastLoadedUrl)

        val retry = sheet.findViewById<TextView>(R.id.retry)!!
        retry.performClick()
        // Retry while still offline only shows a toast and leaves the sheet up.
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isShowing)

        setOnline(true)
        retry.performClick()
        assertFalse(sheet.isShowing)
        // Once online, retry dismisses the sheet and sets the web view up as a normal start would:
        // home loaded, JavaScript on, MyWebViewClient and the bridge installed.
        assertEquals(home, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(shadowOf(webView).webViewClient is MyWebViewClient)
        assertTrue(shadowOf(webView).getJavascriptInterface("Android") is WebAppInterface)
    }

    @Test
    fun linksAreRoutedByKind() {
        val main = startMain()
        val webView = main.webViewFragment.webView
        val client = shadowOf(webView).webViewClient
        fun route(url: String) = client.shouldOverrideUrlLoading(webView, url)

        // Blank links and about:blank are swallowed: they count as handled (true) and nothing is
        // started.
        assertTrue(route(" "))
        assertTrue(route("about:blank"))
        assertNull(shadowOf(main).nextStartedActivity)

        // An ordinary site link is left for the web view to load (false).
        assertFalse(route("https://web.example/games"))

        // A link to this external host is handled by loading the home page instead.
        assertTrue(route("https://median.co/demo"))
        assertEquals(home, shadowOf(webView).lastLoadedUrl)

        // Non-web schemes are sent out as ACTION_VIEW intents with the URL unchanged.
        for (url in listOf("upi://pay?pa=shop@bank", "market://details?id=x")) {
            assertTrue(route(url))
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(url, opened.dataString)
        }
        // An intent: URL is parsed into the intent it describes: its scheme part becomes the data
        // scheme and its package part becomes the target package.
        assertTrue(route("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"))
        val scanner = shadowOf(main).nextStartedActivity
        assertEquals("zxing://scan/", scanner.dataString)
        assertEquals("com.example.scanner", scanner.`package`)

        // Offline, even an ordinary link is blocked and the offline sheet comes up.
        setOnline(false)
        assertTrue(route("https://web.example/games"))
        assertTrue((ShadowDialog.getLatestDialog() as BottomSheetDialog).isShowing)
    }

    @Test
    fun finishedPageStopsRefreshAndSavesOrClearsTheToken() {
        val main = startMain()
        val webView = main.webViewFragment.webView
        val swipe = main.view(R.id.swipeToRefresh) as SwipeRefreshLayout
        val bar = main.view(R.id.progressBar) as ProgressBar
        // A client built directly from these views, so its effect on them can be checked apart
        // from the fragment's own client.
        val client = MyWebViewClient(main, webView, swipe, bar, home)
        val prefs = SharePrefManager.getPrefInstance(app)

        // The spinner and the bar are turned on first, so that onPageFinished visibly resets both.
        swipe.isRefreshing = true
        bar.visibility = View.VISIBLE
        client.onPageFinished(webView, "https://web.example/wallet")
        assertFalse(swipe.isRefreshing)
        assertEquals(View.GONE, bar.visibility)
        // On this page, a script result holding user_token saves it as the token preference.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("{\"user_token\":\"tok-9\"}")
        assertEquals("tok-9", prefs.getString("token"))

        // On the login page, a result without user_token clears the saved token.
        client.onPageFinished(webView, "https://web.example/login")
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("{\"theme\":\"dark\"}")
        assertNull(prefs.getString("token"))

        // A finished page on this external host is answered by loading home.
        client.onPageFinished(webView, "https://gonative.io/app")
        assertEquals(home, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun bridgeGoesBackSharesAndSwitchesNightMode() {
        val main = startMain()
        val webView = main.webViewFragment.webView
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as WebAppInterface

        shadowOf(webView).setCanGoBack(true)
        // goBack is a bridge method that pages call; it goes back in the web view.
        bridge.goBack()
        assertEquals(1, shadowOf(webView).goBackInvocations)

        // Sharing wraps a text intent in a chooser, and the text is the message and the URL joined
        // by a space.
        bridge.shareContent("Game", "Play now", "https://web.example/g")
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Game", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Play now https://web.example/g", share.getStringExtra(Intent.EXTRA_TEXT))

        // The night-mode switch applies at once and is stored as dark_mode in the app's
        // preferences.
        bridge.toggleLightDarkMode(true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(app.getSharedPreferences("syreto_matka_vip_pref", 0).getBoolean("dark_mode", false))
        // The default night mode is process-wide, so it is reset for the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun mainColoursTheStatusBarAndBackPopsOnlyOutsideTheWebView() {
        val main = startMain()
        // The status bar colour comes from the statusBarColor resource.
        assertEquals(main.getColor(R.color.statusBarColor), main.window.statusBarColor)
        val navController = main.findNavController(R.id.nav_host_fragment_activity_home)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

        // While the web view fragment is the primary one, back stays with it and the destination
        // does not change.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(R.id.webViewFragment, navController.currentDestination?.id)

        navController.navigate(R.id.webViewFragment)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home)!!
        // Clearing the primary navigation fragment lets the back key fall through to navigation.
        host.childFragmentManager.beginTransaction().setPrimaryNavigationFragment(null).commitNow()
        // Back now pops the copy of the destination that was pushed on top, leaving no previous
        // entry, and the activity stays open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertNull(navController.previousBackStackEntry)
        assertFalse(main.isFinishing)

        // On the start destination there is nothing to pop: the press leaves the app.
        host.childFragmentManager.beginTransaction().setPrimaryNavigationFragment(null).commitNow()
        main.dispatchKeyEvent(back)
        // The activity acts on back when the key comes up, so both the down and the up event are
        // dispatched.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(R.id.webViewFragment, navController.currentDestination?.id)
        assertTrue(main.isFinishing)
    }
}
