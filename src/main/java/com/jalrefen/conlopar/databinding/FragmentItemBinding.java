/*
 * Binds one order card layout, rooted at a MaterialCardView, and exposes the ten child views that
 * show an order's fields as typed public fields. Both inflate overloads create the card detached,
 * add it to a parent only when asked, and then hand it to bind. bind checks ids in a fixed
 * sequence and stops at the first missing one, so the exception names the earliest absent view in
 * that sequence and never a later one. Once constructed, every field refers to a view found under
 * the card and none is null.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jalrefen.conlopar.R;

public final class FragmentItemBinding implements ViewBinding {
  /**
   * The root here is a MaterialCardView, and getRoot returns that type, so callers can use card
   * methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView orderAddress;

  @NonNull
  public final TextView orderClientName;

  @NonNull
  public final TextView orderDeliveryDate;

  @NonNull
  public final TextView orderDescription;

  @NonNull
  public final TextView orderNum;

  @NonNull
  public final TextView orderObservations;

  @NonNull
  public final LinearLayout orderObservationsContainer;

  @NonNull
  public final TextView orderPhone;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderStatusUnsync;

  private FragmentItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView orderAddress,
      @NonNull TextView orderClientName, @NonNull TextView orderDeliveryDate,
      @NonNull TextView orderDescription, @NonNull TextView orderNum,
      @NonNull TextView orderObservations, @NonNull LinearLayout orderObservationsContainer,
      @NonNull TextView orderPhone, @NonNull TextView orderStatus,
      @NonNull TextView orderStatusUnsync) {
    this.rootView = rootView;
    this.orderAddress = orderAddress;
    this.orderClientName = orderClientName;
    this.orderDeliveryDate = orderDeliveryDate;
    this.orderDescription = orderDescription;
    this.orderNum = orderNum;
    this.orderObservations = orderObservations;
    this.orderObservationsContainer = orderObservationsContainer;
    this.orderPhone = orderPhone;
    this.orderStatus = orderStatus;
    this.orderStatusUnsync = orderStatusUnsync;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout params from it without
    // attaching; with attachToParent true and a null parent, addView below throws.
    View root = inflater.inflate(R.layout.fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // Lookups run in this order: address, clientName, deliveryDate, description, num,
      // observations, observations_container, phone, status, status_unsync. For example, if
      // order_phone and order_status are both absent, id is left at order_phone and only that name
      // is reported.
      id = R.id.order_address;
      TextView orderAddress = ViewBindings.findChildViewById(rootView, id);
      if (orderAddress == null) {
        break missingId;
      }

      id = R.id.order_clientName;
      TextView orderClientName = ViewBindings.findChildViewById(rootView, id);
      if (orderClientName == null) {
        break missingId;
      }

      id = R.id.order_deliveryDate;
      TextView orderDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDeliveryDate == null) {
        break missingId;
      }

      id = R.id.order_description;
      TextView orderDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderDescription == null) {
        break missingId;
      }

      id = R.id.order_num;
      TextView orderNum = ViewBindings.findChildViewById(rootView, id);
      if (orderNum == null) {
        break missingId;
      }

      id = R.id.order_observations;
      TextView orderObservations = ViewBindings.findChildViewById(rootView, id);
      if (orderObservations == null) {
        break missingId;
      }

      id = R.id.order_observations_container;
      LinearLayout orderObservationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderObservationsContainer == null) {
        break missingId;
      }

      id = R.id.order_phone;
      TextView orderPhone = ViewBindings.findChildViewById(rootView, id);
      if (orderPhone == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.order_status_unsync;
      TextView orderStatusUnsync = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusUnsync == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; any other root type throws
      // ClassCastException here, after all ten lookups have already succeeded.
      return new FragmentItemBinding((MaterialCardView) rootView, orderAddress, orderClientName,
          orderDeliveryDate, orderDescription, orderNum, orderObservations,
          orderObservationsContainer, orderPhone, orderStatus, orderStatusUnsync);
    }
    // id still holds the id whose lookup returned null, because each break happens right after the
    // assignment for that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
