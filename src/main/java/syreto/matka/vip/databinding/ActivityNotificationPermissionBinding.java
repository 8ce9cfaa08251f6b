/*
 * Binds the activity_notification_permission layout to a holder with one field per required view:
 * three text views, two image views, and the root exposed again as main. Layouts reach bind either
 * through inflate, which always calls it, or directly for a tree built elsewhere. bind resolves
 * the ids one at a time and stops at the first absent one, throwing NullPointerException with that
 * id's resource name. It therefore never returns a partly filled holder.
 */
package syreto.matka.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import syreto.matka.vip.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityNotificationPermissionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAllowNotification;

  @NonNull
  public final ImageView btnExit;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final TextView permissionTextTitle;

  private ActivityNotificationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAllowNotification, @NonNull ImageView btnExit,
      @NonNull ConstraintLayout main, @NonNull ImageView notificationIcon,
      @NonNull TextView permissionText, @NonNull TextView permissionTextTitle) {
    this.rootView = rootView;
    this.btnAllowNotification = btnAllowNotification;
    this.btnExit = btnExit;
    this.main = main;
    this.notificationIcon = notificationIcon;
    this.permissionText = permissionText;
    this.permissionTextTitle = permissionTextTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here leaves attaching to the next step; a true attachToParent with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each miss breaks out with id set to the view that failed.
    // For example, if btn_allow_notification is found but btn_exit is absent, id is R.id.btn_exit
    // at the break, so the message names btn_exit.
    missingId: {
      id = R.id.btn_allow_notification;
      TextView btnAllowNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAllowNotification == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      ImageView btnExit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      // main is the root itself and needs no lookup; a root that is not a ConstraintLayout fails
      // with ClassCastException rather than NullPointerException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.notification_icon;
      ImageView notificationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.permission_text;
      TextView permissionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.permission_text_title;
      TextView permissionTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionTextTitle == null) {
        break missingId;
      }

      return new ActivityNotificationPermissionBinding((ConstraintLayout) rootView,
          btnAllowNotification, btnExit, main, notificationIcon, permissionText,
          permissionTextTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, such
    // as one ending in id/permission_text, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
