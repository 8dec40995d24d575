/*
 * Binds the user-code filter dialog layout, exposing a text field and a spinner found under its
 * LinearLayout root. inflate always produces a detached view, attaches it itself when requested,
 * then calls bind. bind looks up the text field first and the spinner second. The first of the two
 * that is missing is named in the NullPointerException, so if both are absent the message names
 * dialog_filter_usercode.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class FragmentDialogUsercodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dialogFilterUsercode;

  @NonNull
  public final Spinner dialogFilterUsercodeSelector;

  private FragmentDialogUsercodeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dialogFilterUsercode, @NonNull Spinner dialogFilterUsercodeSelector) {
    this.rootView = rootView;
    this.dialogFilterUsercode = dialogFilterUsercode;
    this.dialogFilterUsercodeSelector = dialogFilterUsercodeSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogUsercodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogUsercodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_usercode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogUsercodeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.dialog_filter_usercode;
      EditText dialogFilterUsercode = ViewBindings.findChildViewById(rootView, id);
      if (dialogFilterUsercode == null) {
        break missingId;
      }

      // Reassigning id before this lookup is what makes the exception name the spinner when only
      // the spinner is missing.
      id = R.id.dialog_filter_usercode_selector;
      Spinner dialogFilterUsercodeSelector = ViewBindings.findChildViewById(rootView, id);
      if (dialogFilterUsercodeSelector == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires a LinearLayout root.
      return new FragmentDialogUsercodeBinding((LinearLayout) rootView, dialogFilterUsercode,
          dialogFilterUsercodeSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
