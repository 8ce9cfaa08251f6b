/*
 * Binds the notification_custom_small layout, a LinearLayout root holding two required text views.
 * It resolves the same notif_body and notif_title ids as the big variant, so callers can fill
 * either layout through identically named fields. Trees reach bind through inflate or directly,
 * and a missing child ends bind with NullPointerException naming its id.
 */
package syreto.matka.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syreto.matka.vip.R;

import androidx.viewbinding.ViewBindings;

public final class NotificationCustomSmallBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notifBody;

  @NonNull
  public final TextView notifTitle;

  private NotificationCustomSmallBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notifBody, @NonNull TextView notifTitle) {
    this.rootView = rootView;
    this.notifBody = notifBody;
    this.notifTitle = notifTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCustomSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attachment happens here only when attachToParent is
    // true, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.notification_custom_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCustomSmallBinding bind(@NonNull View rootView) {
    int id;
    // Body is looked up before title, and the first null exits the block with id still holding
    // that lookup's id.
    missingId: {
      id = R.id.notif_body;
      TextView notifBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notifBody == null) {
        break missingId;
      }

      id = R.id.notif_title;
      TextView notifTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notifTitle == null) {
        break missingId;
      }

      // The root cast happens only after both children are found; a root that is not a
      // LinearLayout fails with ClassCastException.
      return new NotificationCustomSmallBinding((LinearLayout) rootView, notifBody, notifTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
