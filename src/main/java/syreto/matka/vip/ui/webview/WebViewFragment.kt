/*
 * Hosts one WebView that loads a starting URL, lets the user pull to refresh at the top of the
 * page, and steps back through page history on the back button before finishing the activity.
 * mcUploadFcm is handed to MyWebViewClient, which decides when to call it. It reads a user id from
 * the page's localStorage through JavaScript and takes the OneSignal device user id and the
 * Android ID. It then posts them to the API through Retrofit. The id lookup and the upload both
 * retry on the main looper every five seconds and share one retryCount. A plan-expired flag, set
 * through the client's callback, stops further uploads. The binding exists only between
 * onCreateView and onDestroyView, so callbacks that can fire later check _binding first.
 */
package syreto.matka.vip.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.onesignal.OneSignal

import syreto.matka.vip.R
import syreto.matka.vip.data.remote.RetrofitHelper
import syreto.matka.vip.databinding.FragmentWebViewBinding
import syreto.matka.vip.utils.GeneralFunctions
import syreto.matka.vip.utils.MyWebViewClient
import syreto.matka.vip.utils.NetworkUtil

import java.util.Locale

import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class WebViewFragment : Fragment(R.layout.fragment_web_view) {

    /**
     * Counts every scheduled retry from both getUserId and mcUploadFcm; nothing here resets it, so
     * the limit applies to the total over the fragment's lifetime, not to each attempt.
     */
    private var retryCount = 0
    /**
     * Last user id read from localStorage; null when the page had none or the read failed.
     */
    private var userId: String? = null
    /**
     * Loaded when the view is created and also passed to MyWebViewClient.
     */
    private var defaultUrl = "https://web.example/home"
    private val maxRetries = 50000// Allow up to 50000 retries


    private var _binding: FragmentWebViewBinding? = null
    /**
     * Throws if read outside the view's lifetime; code that can run after onDestroyView reads
     * _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Calls callback(true) once a non-empty user id is stored in userId, and callback(false) only
     * when the fragment or view is gone. While the value is missing it reschedules itself, so the
     * callback may run much later, or never once the retry limit is hit.
     */
    private fun getUserId(callback: (Boolean) -> Unit) {
        if (!isAdded || _binding == null) {
            callback(false)
            return
        }

        // evaluateJavascript hands back the script's value encoded as JSON, so the stringified
        // object arrives as a quoted string with escaped inner quotes.
        binding.webView.evaluateJavascript(
            """
        (function() {
            return JSON.stringify({
                user_id: localStorage.getItem('user_id'),
            });
        })();
        """
        ) { result: String? ->
            try {
                // Example: a quoted result containing {\"user_id\":\"42\"} becomes
                // {"user_id":"42"} after the outer quotes and backslashes are removed.
                val cleanJson = result
                    ?.trim()
                    ?.removeSurrounding("\"")  // Strips the quotes around the returned JSON string
                    ?.replace("\\", "") // Removes unwanted escape characters

                // A null result falls back to an empty object, which yields no user_id and so a
                // retry.
                val jsonObject = JSONObject(cleanJson ?: "{}")

                // When localStorage has no user_id, stringify writes null, which optString returns
                // as the text "null"; that passes the empty check below and is caught by the
                // "null" comparison in mcUploadFcm.
                this@WebViewFragment.userId = jsonObject.optString("user_id", "")
                    .ifEmpty { null }

                // If userId is still empty, retry

                if (userId.isNullOrEmpty()) {
                    retryWithLimit { getUserId(callback) }
                } else {
                    callback(true) // Only call once we have a valid userId
                }

            } catch (e: JSONException) {
                Log.e("getUserId", "Error parsing JSON: ${e.message}")
                // Parse failures are retried the same way as a missing id.
                retryWithLimit { getUserId(callback) }
            }
        }
    }

    // Function to limit retries

    private fun retryWithLimit(retryAction: () -> Unit) {
        // Example: with 50000 retries spaced 5 s apart, retries can keep running for about 250000
        // s, nearly three days, before the limit stops them.
        if (retryCount < maxRetries) {
            // The Handler has no lifecycle link, so the retried actions rely on their own isAdded
            // and _binding checks when the view is gone.
            retryCount++

            Handler(Looper.getMainLooper()).postDelayed({
                retryAction()
            }, 5000) // Retry every 5 seconds

        } else {
            // Once the limit is reached, every later retry request is dropped with only this log.
            Log.e("mcUploadFcm", "Max retries reached. Aborting.")
        }
    }

    /**
     * Checks run in order: fragment and view present, plan not expired, OneSignal ready, user id
     * known, OneSignal id known, then upload. Each missing piece schedules a retry of the whole
     * method, except an exception while reading the OneSignal device state.
     */
    internal fun mcUploadFcm() {
        if (!isAdded || activity == null || _binding == null) {
            Log.e("mcUploadFcm", "Fragment is not attached. Skipping execution.")
            return
        }
        if (isPlanExpiredFlag) {
            Log.e("mcUploadFcm", "Plan is expired. Stopping FCM upload.")
            return
        }


        try {
            // A thrown exception ends the attempt without a retry, unlike a null device state.
            if (OneSignal.getDeviceState() == null) {
                Log.e("mcUploadFcm", "OneSignal not initialized yet. Retrying in 5 seconds...")
                retryWithLimit { mcUploadFcm() } // Retry if OneSignal not initialized
                return
            }
        } catch (e: Exception) {
            Log.e("mcUploadFcm", "OneSignal not ready: ${e.message}")
            return
        }


        // If getUserId reports false because the view is gone, this still schedules a retry of the
        // whole method.
        getUserId { success ->

            if (!success || this.userId.isNullOrEmpty() || this.userId == "null") {
                Log.e("mcUploadFcm", "UserId is null, retrying...")
                retryWithLimit { mcUploadFcm() }
                return@getUserId // Stop execution if userId is null
            }

            val fcmId: String? = try {
                // The OneSignal device user id is sent under the key fcm.
                OneSignal.getDeviceState()?.userId // Get FCM ID safely
            } catch (e: Exception) {
                null
            }

            if (fcmId.isNullOrEmpty()) {
                Log.e("mcUploadFcm", "FCM ID is null. Retrying...")
                retryWithLimit { mcUploadFcm() }
                return@getUserId
            }

            // The Android ID is sent under the key imei.
            val androidId = getAndroidId(requireContext())
            val model = Build.MANUFACTURER.lowercase(Locale.getDefault())
            // contact_permission is sent as "0" on every upload.
            val contact = "0"
            val id = this.userId!!

            val params = hashMapOf(
                "fcm" to fcmId,
                "imei" to androidId,
                "device" to model,
                "contact_permission" to contact,
                "user_id" to id
            )

            // The coroutine is tied to the view lifecycle, so destroying the view cancels a
            // pending upload; failures are only logged and not retried.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    RetrofitHelper.apiService(requireContext()).uploadFcm(params)
                    Log.d("mcUploadFcm", "FCM uploaded successfully")
                } catch (ex: Exception) {
                    Log.e("mcUploadFcm", "FCM upload failed: ${ex.message}")
                }
            }
        }
    }

    /**
     * Reloads whatever page the WebView currently shows, not defaultUrl.
     */
    private fun setupSwipeToRefresh() {
        binding.swipeToRefresh.setOnRefreshListener {
            binding.webView.reload()
        }
    }
    /**
     * Nothing in this class changes it, so MyWebViewClient receives false.
     */
    private var backOnLoginComplete = false

    private fun setupWebView() {
        // Refresh is enabled only when the page is scrolled to the very top, so pulling down
        // anywhere else scrolls the page instead.
        binding.webView.viewTreeObserver.addOnScrollChangedListener {
            // The observer can fire after the view is destroyed, so it reads _binding and stops
            // when that is null.
            val binding = _binding ?: return@addOnScrollChangedListener
            binding.swipeToRefresh.isEnabled = binding.webView.scrollY == 0
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showWebView(url: String) {
        // Stops any refresh spinner left over from an earlier load.
        binding.swipeToRefresh.isRefreshing = false

        if (NetworkUtil.isOnline(requireContext())) {
            binding.webView.visibility = View.VISIBLE

            binding.webView.apply {
                // Page scripts reach WebAppInterface as window.Android.
                addJavascriptInterface(WebAppInterface(requireActivity(), binding.webView), "Android")
                isVerticalScrollBarEnabled = false

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.isForceDarkAllowed
                }

                // WebView settings
                settings.javaScriptEnabled = true
                // Needed for the page's localStorage, which getUserId reads.
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
                settings.allowFileAccess = true
                settings.allowContentAccess = true
                settings.loadsImagesAutomatically = true
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                // With multiple windows supported, window.open and target=_blank links go to
                // onCreateWindow below instead of loading in place.
                settings.setSupportMultipleWindows(true)
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true

                // Disable zoom
                settings.builtInZoomControls = false
                settings.displayZoomControls = false
                settings.setSupportZoom(false)

                // MyWebViewClient is defined in utils folder
                webViewClient = MyWebViewClient(
                    context = requireActivity(),
                    webView = binding.webView,
                    swipeToRefresh = binding.swipeToRefresh,
                    progressBar = binding.progressBar,
                    mcUploadFcm = { mcUploadFcm() },
                    defaultUrl = defaultUrl,
                    backOnLoginComplete = backOnLoginComplete,
                    onPlanExpired = { isPlanExpired ->
                        setPlanExpired(isPlanExpired)  // Directly set the value
                    }
                )

                // WebChromeClient for progress and popups
                webChromeClient = object : WebChromeClient() {
                    @SuppressLint("InternalInsetResource", "DiscouragedApi")
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        val binding = _binding ?: return
                        // Shows the bar only while loading is partway done; both 0 and 100 hide
                        // it.
                        binding.progressBar.visibility = if (newProgress in 1..99) View.VISIBLE else View.GONE
                    }

                    override fun onCreateWindow(view: WebView?, isDialog: Boolean,
                                                isUserGesture: Boolean, resultMsg: Message?): Boolean {
                        // The popup WebView is never shown; its navigations are loaded into the
                        // main WebView instead, so popups open in place.
                        val newWebView = WebView(requireContext()).apply {
                            settings.javaScriptEnabled = true
                            webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                                    val url = request.url.toString()
                                    _binding?.webView?.loadUrl(url)
                                    return true
                                }
                                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                                    _binding?.webView?.loadUrl(url)
                                    return true
                                }
                            }
                        }
                        // Handing the new WebView back through the transport message lets the
                        // page's window request proceed; returning true tells WebView a window was
                        // created.
                        val transport = resultMsg?.obj as? WebView.WebViewTransport
                        transport?.webView = newWebView
                        resultMsg?.sendToTarget()
                        return true
                    }
                }

                // Load URL
                loadUrl(url)
            }
        } else {
            // When offline, the retry action passed to showNoInternet calls showWebView again with
            // the same URL.
            GeneralFunctions.showNoInternet(requireContext()) {
                showWebView(url)
            }
        }
    }
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // ANDROID_ID differs per app signing key, user and device, and reading it needs no
        // permission.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Set by MyWebViewClient through the onPlanExpired callback; while true, mcUploadFcm returns
     * early.
     */
    private var isPlanExpiredFlag = false // Internal Boolean flag

    fun isPlanExpired(): Boolean {
        return isPlanExpiredFlag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed before the binding is dropped; later callbacks then find
        // _binding null and stop.
        _binding?.webView?.destroy()
        _binding = null
    }

    private lateinit var backCallback: OnBackPressedCallback
    /**
     * Time of the last handled back press, used to drop presses that arrive within 500 ms of it.
     */
    private var lastBackPressTime = 0L

    /**
     * Setup back button navigation and refresh behavior
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The scroll and refresh listeners are attached before the first page load starts.
        setupWebView()

        setupSwipeToRefresh()
        showWebView(defaultUrl)


        // The callback is enabled from the start, so it takes every back press while the view
        // exists.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentTime = System.currentTimeMillis()
                val minInterval = 500L // Ignores back presses that come faster than this

                // Example: with a press handled at 1000 ms, one at 1300 ms is 300 ms later and is
                // ignored, while one at 1600 ms is 600 ms later and is handled.
                if (currentTime - lastBackPressTime < minInterval) return
                lastBackPressTime = currentTime

                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    requireActivity().finish()
                }
            }
        }
        // Tying the callback to the view lifecycle removes it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }
    /**
     * Setting false lets later mcUploadFcm calls go ahead again.
     */
    fun setPlanExpired(isPlanExpired: Boolean) {
        this.isPlanExpiredFlag = isPlanExpired
        Log.e("WebViewFragment", "Plan expiry status updated: $isPlanExpired")
    }
}
