/*
 * Binds the activity_splash layout, giving typed fields for a loading text view, a progress bar, a
 * background image and the root ConstraintLayout. The root appears both as main and behind
 * getRoot. bind is the single place where views are resolved, and both inflate overloads end
 * there. Lookups run in the order loadingText, progressBar, splashBg, and the first one not found
 * aborts the bind with NullPointerException.
 */
package syreto.matka.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import syreto.matka.vip.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView splashBg;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadingText, @NonNull ConstraintLayout main,
      @NonNull ProgressBar progressBar, @NonNull ImageView splashBg) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.main = main;
    this.progressBar = progressBar;
    this.splashBg = splashBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent still supplies layout params even with attach set to false; the root is
    // added afterward only if the caller asked.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingText;
      TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this step cannot trigger the missing-view path;
      // a root of the wrong type fails with ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splashBg;
      ImageView splashBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (splashBg == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, loadingText, main, progressBar,
          splashBg);
    }
    // Reached only through a break, so id names the lookup that returned null, never one that
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
