/*
 * Binds the date dialog layout, a LinearLayout root holding a single DatePicker, and exposes that
 * picker as a field. Both inflate overloads end in bind, which throws a NullPointerException
 * naming dialog_date_picker if the picker is not found under the root.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class FragmentDialogDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker dialogDatePicker;

  private FragmentDialogDateBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker dialogDatePicker) {
    this.rootView = rootView;
    this.dialogDatePicker = dialogDatePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added manually only when requested, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogDateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.dialog_date_picker;
      DatePicker dialogDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (dialogDatePicker == null) {
        break missingId;
      }

      // The unchecked cast means the root of the layout must be a LinearLayout, otherwise
      // ClassCastException.
      return new FragmentDialogDateBinding((LinearLayout) rootView, dialogDatePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
