/*
 * Binds the read-only order details layout, exposing six TextViews that show an order's details
 * under a LinearLayout root. Both inflate overloads funnel into bind after optional attachment.
 * bind checks each id in declaration order and throws a NullPointerException naming the first that
 * is absent. All six views are required, so a constructed binding never holds a null field.
 * FragmentOrderEditBinding holds EditTexts with matching names for the same six values.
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

import com.jalrefen.conlopar.R;

public final class FragmentOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderDetailsContainer;

  @NonNull
  public final TextView orderDetailsContainerWeight;

  @NonNull
  public final TextView orderDetailsDeliveryDate;

  @NonNull
  public final TextView orderDetailsGrossWeight;

  @NonNull
  public final TextView orderDetailsQuantity;

  @NonNull
  public final TextView orderDetailsUsercode;

  private FragmentOrderDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orderDetailsContainer, @NonNull TextView orderDetailsContainerWeight,
      @NonNull TextView orderDetailsDeliveryDate, @NonNull TextView orderDetailsGrossWeight,
      @NonNull TextView orderDetailsQuantity, @NonNull TextView orderDetailsUsercode) {
    this.rootView = rootView;
    this.orderDetailsContainer = orderDetailsContainer;
    this.orderDetailsContainerWeight = orderDetailsContainerWeight;
    this.orderDetailsDeliveryDate = orderDetailsDeliveryDate;
    this.orderDetailsGrossWeight = orderDetailsGrossWeight;
    this.orderDetailsQuantity = orderDetailsQuantity;
    this.orderDetailsUsercode = orderDetailsUsercode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // id is set before every lookup so the exception names the failing one. For example, if only
      // order_details_quantity is missing, the first four lookups pass and the fifth breaks out,
      // so the message names the quantity id.
      id = R.id.order_details_container;
      TextView orderDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContainer == null) {
        break missingId;
      }

      id = R.id.order_details_container_weight;
      TextView orderDetailsContainerWeight = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContainerWeight == null) {
        break missingId;
      }

      id = R.id.order_details_deliveryDate;
      TextView orderDetailsDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryDate == null) {
        break missingId;
      }

      id = R.id.order_details_gross_weight;
      TextView orderDetailsGrossWeight = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsGrossWeight == null) {
        break missingId;
      }

      id = R.id.order_details_quantity;
      TextView orderDetailsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsQuantity == null) {
        break missingId;
      }

      id = R.id.order_details_usercode;
      TextView orderDetailsUsercode = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsUsercode == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentOrderDetailsBinding((LinearLayout) rootView, orderDetailsContainer,
          orderDetailsContainerWeight, orderDetailsDeliveryDate, orderDetailsGrossWeight,
          orderDetailsQuantity, orderDetailsUsercode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
