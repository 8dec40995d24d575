/*
 * Binds the order list screen layout, exposing the filter area, result count, list, not-found
 * panel and loading indicators as typed fields on a LinearLayout root. Both inflate overloads
 * create the view detached, optionally attach it to the given parent, then call bind. bind looks
 * up the views in a fixed order and throws a NullPointerException naming the first missing
 * required id. The filter toggle button is the one exception: its lookup may return null without
 * failing. That field is therefore null whenever the layout in use has no such button, and callers
 * must check it before use.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class FragmentItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final FrameLayout filterContainerFrame;

  @NonNull
  public final TextView filterNumResults;

  /**
   * The only field in this binding without a non-null guarantee; it is null when the button is
   * absent from the inflated layout.
   */
  @Nullable
  public final Button filterToggleButton;

  @NonNull
  public final LinearLayout notFoundContainer;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final RelativeLayout ordersListContainer;

  @NonNull
  public final LinearLayout ordersLoading;

  @NonNull
  public final LinearLayout ordersLoadingMore;

  private FragmentItemListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout filterContainer, @NonNull FrameLayout filterContainerFrame,
      @NonNull TextView filterNumResults, @Nullable Button filterToggleButton,
      @NonNull LinearLayout notFoundContainer, @NonNull RecyclerView ordersList,
      @NonNull RelativeLayout ordersListContainer, @NonNull LinearLayout ordersLoading,
      @NonNull LinearLayout ordersLoadingMore) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.filterContainerFrame = filterContainerFrame;
    this.filterNumResults = filterNumResults;
    this.filterToggleButton = filterToggleButton;
    this.notFoundContainer = notFoundContainer;
    this.ordersList = ordersList;
    this.ordersListContainer = ordersListContainer;
    this.ordersLoading = ordersLoading;
    this.ordersLoadingMore = ordersLoadingMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true, it must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.fragment_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.filter_container;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filter_container_frame;
      FrameLayout filterContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (filterContainerFrame == null) {
        break missingId;
      }

      id = R.id.filter_num_results;
      TextView filterNumResults = ViewBindings.findChildViewById(rootView, id);
      if (filterNumResults == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      id = R.id.filter_toggle_button;
      // No null check follows, so the button's absence is never reported. id moves straight on to
      // notFoundContainer, which keeps a later failure naming the right view.
      Button filterToggleButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.notFoundContainer;
      LinearLayout notFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (notFoundContainer == null) {
        break missingId;
      }

      id = R.id.ordersList;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      id = R.id.ordersList_container;
      RelativeLayout ordersListContainer = ViewBindings.findChildViewById(rootView, id);
      if (ordersListContainer == null) {
        break missingId;
      }

      id = R.id.orders_loading;
      LinearLayout ordersLoading = ViewBindings.findChildViewById(rootView, id);
      if (ordersLoading == null) {
        break missingId;
      }

      id = R.id.orders_loading_more;
      LinearLayout ordersLoadingMore = ViewBindings.findChildViewById(rootView, id);
      if (ordersLoadingMore == null) {
        break missingId;
      }

      // filterToggleButton is passed through even when null, which the constructor's @Nullable
      // parameter allows; the cast needs a LinearLayout root.
      return new FragmentItemListBinding((LinearLayout) rootView, filterContainer,
          filterContainerFrame, filterNumResults, filterToggleButton, notFoundContainer, ordersList,
          ordersListContainer, ordersLoading, ordersLoadingMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
