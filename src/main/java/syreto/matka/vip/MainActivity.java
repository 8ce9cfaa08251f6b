/*
 * Hosts the app's navigation UI. onCreate styles the system bars, inflates the view binding and
 * excludes the view tree from autofill. onResume requests notification permission on Android 13
 * and later whenever notifications are disabled, and a denial is only logged. The back key pops
 * the navigation stack unless the primary fragment is the web view screen.
 */
package syreto.matka.vip;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.ActivityKt;
import androidx.navigation.NavController;

import syreto.matka.vip.databinding.ActivityMainBinding;
import syreto.matka.vip.ui.webview.WebViewFragment;

public final class MainActivity extends AppCompatActivity {
    private ActivityMainBinding binding;
    private final ActivityResultLauncher<String> requestNotificationPermission;

    public static final void onNotificationPermissionResult(boolean isGranted) {
        handleNotificationPermissionResult(isGranted);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside the web view, the back key pops the navigation back stack
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_home);
            // Each lookup is null-checked, so a missing nav host or primary fragment leaves
            // primaryFragment null, which is not a WebViewFragment and so takes the navigation
            // path.
            FragmentManager childFragmentManager = navHostFragment != null ? navHostFragment.getChildFragmentManager() : null;
            Fragment primaryFragment = childFragmentManager != null ? childFragmentManager.getPrimaryNavigationFragment() : null;
            if (!(primaryFragment instanceof WebViewFragment)) {
                NavController navController = ActivityKt.findNavController(this, R.id.nav_host_fragment_activity_home);
                // On the start destination there is nothing to pop, so the press falls through and
                // the activity handles it as usual.
                if (navController.getPreviousBackStackEntry() != null) {
                    navController.popBackStack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private final void applyStatusBar() {
        getWindow().setStatusBarColor(getColor(R.color.statusBarColor));
        // Opaque white, matching the light navigation bar icons set below.
        getWindow().setNavigationBarColor(Color.WHITE);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightStatusBars(true);
        insetsController.setAppearanceLightNavigationBars(true);

        // Below API 30 the legacy light-status-bar flag is also OR-ed into the decor view's
        // current visibility flags, keeping the other flags set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private final void checkAndRequestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationPermissionGranted()) {
            try {
                // A launch failure is logged and swallowed, so onResume still completes.
                this.requestNotificationPermission.launch("android.permission.POST_NOTIFICATIONS");
            } catch (Exception e2) {
                Log.e("MainActivity", "Notification permission request failed", e2);
            }
        }
    }

    /**
     * Checks whether notifications are enabled for the app rather than checking the permission
     * itself, so notifications switched off by the user also count as not granted and trigger a
     * request.
     */
    private final boolean isNotificationPermissionGranted() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    private static final void handleNotificationPermissionResult(boolean isGranted) {
        if (!isGranted) {
            Log.w("MainActivity", "Notification permission denied");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyStatusBar();

        this.binding = ActivityMainBinding.inflate(getLayoutInflater());

        setContentView(this.binding.getRoot());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the root view and all its descendants are excluded from autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the request repeats each time the activity returns to the
        // foreground while notifications stay disabled.
        checkAndRequestNotificationPermission();
    }

    public MainActivity() {
        // The launcher is registered during construction because registration must happen before
        // the activity reaches STARTED. Registering later, for example in onResume, throws
        // IllegalStateException.
        this.requestNotificationPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), MainActivity::onNotificationPermissionResult);
    }
}
