/*
 * Wraps the action_bar_on_error layout, whose root must be a LinearLayout, and exposes it only
 * through getRoot. It keeps no child views, so bind does nothing beyond its null check and the
 * cast.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrefen.conlopar.R;

public final class ActionBarOnErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActionBarOnErrorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarOnErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarOnErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving parent lets the parent shape the layout params without
    // attaching the view. The view is attached on the next line only when asked, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.action_bar_on_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarOnErrorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new ActionBarOnErrorBinding((LinearLayout) rootView);
  }
}
