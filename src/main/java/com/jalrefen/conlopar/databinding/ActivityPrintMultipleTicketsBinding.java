/*
 * Binds the activity_print_multiple_tickets layout: a NestedScrollView root holding a LinearLayout
 * and a TextView, both required. inflate builds and optionally attaches the tree, then bind looks
 * up the two children. bind either returns the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class ActivityPrintMultipleTicketsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout printTicketsLoading;

  @NonNull
  public final TextView printTicketsTxt;

  private ActivityPrintMultipleTicketsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout printTicketsLoading, @NonNull TextView printTicketsTxt) {
    this.rootView = rootView;
    this.printTicketsLoading = printTicketsLoading;
    this.printTicketsTxt = printTicketsTxt;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintMultipleTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintMultipleTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens on the next lines and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.activity_print_multiple_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintMultipleTicketsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // printTicketsLoading is checked first, so when both views are absent the message names
    // print_tickets_loading.
    missingId: {
      id = R.id.print_tickets_loading;
      LinearLayout printTicketsLoading = ViewBindings.findChildViewById(rootView, id);
      if (printTicketsLoading == null) {
        break missingId;
      }

      id = R.id.print_tickets_txt;
      TextView printTicketsTxt = ViewBindings.findChildViewById(rootView, id);
      if (printTicketsTxt == null) {
        break missingId;
      }

      // The cast runs after both lookups succeed. A root of another type throws ClassCastException
      // instead of the missing-view error.
      return new ActivityPrintMultipleTicketsBinding((NestedScrollView) rootView,
          printTicketsLoading, printTicketsTxt);
    }
    // id is always the id of the failed lookup here, since this line is reached only through a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
