/*
 * Binds the notification_custom_big layout: a LinearLayout root with two required text views,
 * notifBody and notifTitle. inflate builds the tree and passes it to bind, which looks up body
 * before title and throws NullPointerException naming the first id not found. It uses the same two
 * view ids as the small notification binding, so both layouts yield identically named fields.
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

public final class NotificationCustomBigBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notifBody;

  @NonNull
  public final TextView notifTitle;

  private NotificationCustomBigBinding(@NonNull LinearLayout rootView,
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
  public static NotificationCustomBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets a parent shape layout params without adding the root;
    // addView runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_custom_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCustomBigBinding bind(@NonNull View rootView) {
    int id;
    // Any miss breaks out with id left at the failing lookup. If notif_body is absent, notif_title
    // is never checked.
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

      return new NotificationCustomBigBinding((LinearLayout) rootView, notifBody, notifTitle);
    }
    // getResourceName turns the stored id into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
