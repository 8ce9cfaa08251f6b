/*
 * Gives typed access to the views of the activity_main layout. Both inflate overloads build the
 * view tree and hand it to bind, and bind can also wrap a tree inflated elsewhere. bind looks up
 * the one required child and builds the holder. The root ConstraintLayout is stored twice: as the
 * private root returned by getRoot and as the public container field.
 */
package syreto.matka.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import syreto.matka.vip.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityHome;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView navHostFragmentActivityHome) {
    this.rootView = rootView;
    this.container = container;
    this.navHostFragmentActivityHome = navHostFragmentActivityHome;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a parent only supplies layout params.
    // Attaching happens next through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, which
    // the code after the block reports.
    missingId: {
      // The root itself is the container, so there is no lookup to fail here. A root of another
      // type fails on the cast with ClassCastException instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nav_host_fragment_activity_home;
      FragmentContainerView navHostFragmentActivityHome = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityHome == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, container,
          navHostFragmentActivityHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
