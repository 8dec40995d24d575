/*
 * Binds the order edit form layout, exposing six EditTexts for an order's container, weights,
 * delivery date, quantity and user code under a LinearLayout root. inflate creates the view
 * detached, adds it to the parent only when asked, and passes it to bind. bind resolves each field
 * by id in a fixed order and stops at the first missing one, throwing a NullPointerException that
 * names it. No field is optional, so a returned binding always holds six non-null inputs.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class FragmentOrderEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText orderEditContainer;

  @NonNull
  public final EditText orderEditContainerWeight;

  @NonNull
  public final EditText orderEditDeliveryDate;

  @NonNull
  public final EditText orderEditGrossWeight;

  @NonNull
  public final EditText orderEditQuantity;

  @NonNull
  public final EditText orderEditUsercode;

  private FragmentOrderEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText orderEditContainer, @NonNull EditText orderEditContainerWeight,
      @NonNull EditText orderEditDeliveryDate, @NonNull EditText orderEditGrossWeight,
      @NonNull EditText orderEditQuantity, @NonNull EditText orderEditUsercode) {
    this.rootView = rootView;
    this.orderEditContainer = orderEditContainer;
    this.orderEditContainerWeight = orderEditContainerWeight;
    this.orderEditDeliveryDate = orderEditDeliveryDate;
    this.orderEditGrossWeight = orderEditGrossWeight;
    this.orderEditQuantity = orderEditQuantity;
    this.orderEditUsercode = orderEditUsercode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false takes layout params from it; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_order_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderEditBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The order of these lookups decides which name the exception reports. With both
      // order_edit_deliveryDate and order_edit_usercode missing, the break happens at the third
      // lookup and the message names deliveryDate.
      id = R.id.order_edit_container;
      EditText orderEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderEditContainer == null) {
        break missingId;
      }

      id = R.id.order_edit_container_weight;
      EditText orderEditContainerWeight = ViewBindings.findChildViewById(rootView, id);
      if (orderEditContainerWeight == null) {
        break missingId;
      }

      id = R.id.order_edit_deliveryDate;
      EditText orderEditDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (orderEditDeliveryDate == null) {
        break missingId;
      }

      id = R.id.order_edit_gross_weight;
      EditText orderEditGrossWeight = ViewBindings.findChildViewById(rootView, id);
      if (orderEditGrossWeight == null) {
        break missingId;
      }

      id = R.id.order_edit_quantity;
      EditText orderEditQuantity = ViewBindings.findChildViewById(rootView, id);
      if (orderEditQuantity == null) {
        break missingId;
      }

      id = R.id.order_edit_usercode;
      EditText orderEditUsercode = ViewBindings.findChildViewById(rootView, id);
      if (orderEditUsercode == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException is thrown after every
      // lookup has passed.
      return new FragmentOrderEditBinding((LinearLayout) rootView, orderEditContainer,
          orderEditContainerWeight, orderEditDeliveryDate, orderEditGrossWeight, orderEditQuantity,
          orderEditUsercode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
