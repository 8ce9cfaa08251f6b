/*
 * Binds the dialog_no_internet layout, whose LinearLayout root holds one required text view,
 * retry. The inflate overloads build the tree and pass it to bind, which may also wrap a tree
 * built elsewhere.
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

public final class DialogNoInternetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView retry;

  private DialogNoInternetBinding(@NonNull LinearLayout rootView, @NonNull TextView retry) {
    this.rootView = rootView;
    this.retry = retry;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent null and attachToParent false, as in the one-argument overload, the root is
    // created detached, and the caller must place it.
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoInternetBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup can fail here, so a thrown message always names retry.
    missingId: {
      id = R.id.retry;
      TextView retry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after retry is found; a root of another type then
      // fails with ClassCastException.
      return new DialogNoInternetBinding((LinearLayout) rootView, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
