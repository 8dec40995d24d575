/*
 * Binds the views of the orders filter layout to typed fields, so callers reach the date, status
 * and user buttons, the two spinners, the sort button and the summary texts without looking each
 * up by id. Either inflate overload creates the layout and hands its root to bind, which looks up
 * each view once and builds the holder; bind can also be called directly on a root inflated
 * elsewhere. Every field except the summary container must be present, or bind throws before any
 * holder exists.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class FragmentOrdersFilterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button filterOptDate;

  @NonNull
  public final Spinner filterOptStatus;

  @NonNull
  public final Button filterOptStatusBtn;

  @NonNull
  public final Button filterOptUser;

  @NonNull
  public final Button filterSortButton;

  @NonNull
  public final Spinner filterSortOptions;

  @NonNull
  public final TextView filterSummaryCompleted;

  /**
   * Null when the layout has no filter_summary_container, so callers must check it before use,
   * unlike every other field.
   */
  @Nullable
  public final LinearLayout filterSummaryContainer;

  @NonNull
  public final TextView filterSummaryWeight;

  private FragmentOrdersFilterBinding(@NonNull View rootView, @NonNull Button filterOptDate,
      @NonNull Spinner filterOptStatus, @NonNull Button filterOptStatusBtn,
      @NonNull Button filterOptUser, @NonNull Button filterSortButton,
      @NonNull Spinner filterSortOptions, @NonNull TextView filterSummaryCompleted,
      @Nullable LinearLayout filterSummaryContainer, @NonNull TextView filterSummaryWeight) {
    this.rootView = rootView;
    this.filterOptDate = filterOptDate;
    this.filterOptStatus = filterOptStatus;
    this.filterOptStatusBtn = filterOptStatusBtn;
    this.filterOptUser = filterOptUser;
    this.filterSortButton = filterSortButton;
    this.filterSortOptions = filterSortOptions;
    this.filterSummaryCompleted = filterSummaryCompleted;
    this.filterSummaryContainer = filterSummaryContainer;
    this.filterSummaryWeight = filterSummaryWeight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root cannot be resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent is passed only so the root gets layout parameters
    // suited to it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_orders_filter, parent, false);
    // With attachToParent true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.filter_opt_date;
      Button filterOptDate = ViewBindings.findChildViewById(rootView, id);
      if (filterOptDate == null) {
        break missingId;
      }

      id = R.id.filter_opt_status;
      Spinner filterOptStatus = ViewBindings.findChildViewById(rootView, id);
      if (filterOptStatus == null) {
        break missingId;
      }

      id = R.id.filter_opt_statusBtn;
      Button filterOptStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterOptStatusBtn == null) {
        break missingId;
      }

      id = R.id.filter_opt_user;
      Button filterOptUser = ViewBindings.findChildViewById(rootView, id);
      if (filterOptUser == null) {
        break missingId;
      }

      id = R.id.filter_sort_button;
      Button filterSortButton = ViewBindings.findChildViewById(rootView, id);
      if (filterSortButton == null) {
        break missingId;
      }

      id = R.id.filter_sort_options;
      Spinner filterSortOptions = ViewBindings.findChildViewById(rootView, id);
      if (filterSortOptions == null) {
        break missingId;
      }

      id = R.id.filter_summary_completed;
      TextView filterSummaryCompleted = ViewBindings.findChildViewById(rootView, id);
      if (filterSummaryCompleted == null) {
        break missingId;
      }

      // Optional view: may be absent from the layout.
      id = R.id.filter_summary_container;
      // No null check, so an absent container is stored as null rather than ending the bind.
      LinearLayout filterSummaryContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.filter_summary_weight;
      TextView filterSummaryWeight = ViewBindings.findChildViewById(rootView, id);
      if (filterSummaryWeight == null) {
        break missingId;
      }

      // Reached only when all eight required views were found.
      return new FragmentOrdersFilterBinding(rootView, filterOptDate, filterOptStatus,
          filterOptStatusBtn, filterOptUser, filterSortButton, filterSortOptions,
          filterSummaryCompleted, filterSummaryContainer, filterSummaryWeight);
    }
    // Gives the full resource name, e.g. "com.jalrefen.conlopar:id/filter_opt_date". Only the
    // first missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
