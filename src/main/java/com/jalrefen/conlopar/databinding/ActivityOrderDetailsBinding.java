/*
 * Binds the activity_order_details layout, rooted at a NestedScrollView, to 23 typed fields. The
 * two inflate overloads build the tree and end in bind. bind looks up each child by id in a fixed
 * order and creates the binding only when every lookup succeeds. No field here may be null, so
 * code holding the binding can read any field without checks. An absent view instead stops binding
 * with a NullPointerException that names the first missing id. getRoot returns the same
 * NestedScrollView that bind cast.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class ActivityOrderDetailsBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so getRoot returns it without a cast at the call site. This only
   * works because bind casts the root before construction.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView orderDetailsAddress;

  @NonNull
  public final LinearLayout orderDetailsButtons;

  @NonNull
  public final LinearLayout orderDetailsButtonsEdit;

  @NonNull
  public final TextView orderDetailsClient;

  @NonNull
  public final TextView orderDetailsDesc;

  @NonNull
  public final Button orderDetailsEditBtn;

  @NonNull
  public final Button orderDetailsEditCancelBtn;

  @NonNull
  public final Button orderDetailsEditSaveBtn;

  @NonNull
  public final LinearLayout orderDetailsLoading;

  @NonNull
  public final TextView orderDetailsLoadingText;

  @NonNull
  public final Button orderDetailsMarkBtn;

  @NonNull
  public final FrameLayout orderDetailsModifiable;

  @NonNull
  public final TextView orderDetailsNif;

  @NonNull
  public final TextView orderDetailsNum;

  @NonNull
  public final TextView orderDetailsObservations;

  @NonNull
  public final Button orderDetailsOpenMapBtn;

  @NonNull
  public final TextView orderDetailsPhone;

  @NonNull
  public final TextView orderDetailsPhone2;

  @NonNull
  public final TextView orderDetailsRega;

  @NonNull
  public final TextView orderDetailsStatus;

  @NonNull
  public final TextView orderDetailsStatusUnsync;

  @NonNull
  public final LinearLayout orderDetailsView;

  @NonNull
  public final TextView orderDetailsWeight;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null. It stores the references it is given and makes no copies.
   */
  private ActivityOrderDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView orderDetailsAddress, @NonNull LinearLayout orderDetailsButtons,
      @NonNull LinearLayout orderDetailsButtonsEdit, @NonNull TextView orderDetailsClient,
      @NonNull TextView orderDetailsDesc, @NonNull Button orderDetailsEditBtn,
      @NonNull Button orderDetailsEditCancelBtn, @NonNull Button orderDetailsEditSaveBtn,
      @NonNull LinearLayout orderDetailsLoading, @NonNull TextView orderDetailsLoadingText,
      @NonNull Button orderDetailsMarkBtn, @NonNull FrameLayout orderDetailsModifiable,
      @NonNull TextView orderDetailsNif, @NonNull TextView orderDetailsNum,
      @NonNull TextView orderDetailsObservations, @NonNull Button orderDetailsOpenMapBtn,
      @NonNull TextView orderDetailsPhone, @NonNull TextView orderDetailsPhone2,
      @NonNull TextView orderDetailsRega, @NonNull TextView orderDetailsStatus,
      @NonNull TextView orderDetailsStatusUnsync, @NonNull LinearLayout orderDetailsView,
      @NonNull TextView orderDetailsWeight) {
    this.rootView = rootView;
    this.orderDetailsAddress = orderDetailsAddress;
    this.orderDetailsButtons = orderDetailsButtons;
    this.orderDetailsButtonsEdit = orderDetailsButtonsEdit;
    this.orderDetailsClient = orderDetailsClient;
    this.orderDetailsDesc = orderDetailsDesc;
    this.orderDetailsEditBtn = orderDetailsEditBtn;
    this.orderDetailsEditCancelBtn = orderDetailsEditCancelBtn;
    this.orderDetailsEditSaveBtn = orderDetailsEditSaveBtn;
    this.orderDetailsLoading = orderDetailsLoading;
    this.orderDetailsLoadingText = orderDetailsLoadingText;
    this.orderDetailsMarkBtn = orderDetailsMarkBtn;
    this.orderDetailsModifiable = orderDetailsModifiable;
    this.orderDetailsNif = orderDetailsNif;
    this.orderDetailsNum = orderDetailsNum;
    this.orderDetailsObservations = orderDetailsObservations;
    this.orderDetailsOpenMapBtn = orderDetailsOpenMapBtn;
    this.orderDetailsPhone = orderDetailsPhone;
    this.orderDetailsPhone2 = orderDetailsPhone2;
    this.orderDetailsRega = orderDetailsRega;
    this.orderDetailsStatus = orderDetailsStatus;
    this.orderDetailsStatusUnsync = orderDetailsStatusUnsync;
    this.orderDetailsView = orderDetailsView;
    this.orderDetailsWeight = orderDetailsWeight;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's own layout_* attributes are not applied as
    // layout params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given. The parent is used only for
    // layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException. The new root is appended as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Lookups run in declaration order, and each id assignment precedes its lookup. So when
    // several views are absent, the first one checked is the one reported. For example, if
    // order_details_status and order_details_weight are both absent, the message names
    // order_details_status and the weight lookup never runs.
    missingId: {
      id = R.id.order_details_address;
      // Each lookup only inspects views under rootView, so a view with a matching id elsewhere in
      // the window is not found.
      TextView orderDetailsAddress = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsAddress == null) {
        break missingId;
      }

      id = R.id.order_details_buttons;
      LinearLayout orderDetailsButtons = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsButtons == null) {
        break missingId;
      }

      id = R.id.order_details_buttons_edit;
      LinearLayout orderDetailsButtonsEdit = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsButtonsEdit == null) {
        break missingId;
      }

      id = R.id.order_details_client;
      TextView orderDetailsClient = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsClient == null) {
        break missingId;
      }

      id = R.id.order_details_desc;
      TextView orderDetailsDesc = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDesc == null) {
        break missingId;
      }

      id = R.id.order_details_editBtn;
      Button orderDetailsEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsEditBtn == null) {
        break missingId;
      }

      id = R.id.order_details_editCancelBtn;
      Button orderDetailsEditCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsEditCancelBtn == null) {
        break missingId;
      }

      id = R.id.order_details_editSaveBtn;
      Button orderDetailsEditSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsEditSaveBtn == null) {
        break missingId;
      }

      id = R.id.order_details_loading;
      LinearLayout orderDetailsLoading = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsLoading == null) {
        break missingId;
      }

      id = R.id.order_details_loading_text;
      TextView orderDetailsLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsLoadingText == null) {
        break missingId;
      }

      id = R.id.order_details_markBtn;
      Button orderDetailsMarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsMarkBtn == null) {
        break missingId;
      }

      id = R.id.order_details_modifiable;
      FrameLayout orderDetailsModifiable = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsModifiable == null) {
        break missingId;
      }

      id = R.id.order_details_nif;
      TextView orderDetailsNif = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsNif == null) {
        break missingId;
      }

      id = R.id.order_details_num;
      TextView orderDetailsNum = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsNum == null) {
        break missingId;
      }

      id = R.id.order_details_observations;
      TextView orderDetailsObservations = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsObservations == null) {
        break missingId;
      }

      id = R.id.order_details_openMapBtn;
      Button orderDetailsOpenMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsOpenMapBtn == null) {
        break missingId;
      }

      id = R.id.order_details_phone;
      TextView orderDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPhone == null) {
        break missingId;
      }

      id = R.id.order_details_phone2;
      TextView orderDetailsPhone2 = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPhone2 == null) {
        break missingId;
      }

      id = R.id.order_details_rega;
      TextView orderDetailsRega = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsRega == null) {
        break missingId;
      }

      id = R.id.order_details_status;
      TextView orderDetailsStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsStatus == null) {
        break missingId;
      }

      id = R.id.order_details_status_unsync;
      TextView orderDetailsStatusUnsync = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsStatusUnsync == null) {
        break missingId;
      }

      id = R.id.order_details_view;
      LinearLayout orderDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsView == null) {
        break missingId;
      }

      id = R.id.order_details_weight;
      TextView orderDetailsWeight = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsWeight == null) {
        break missingId;
      }

      // The cast to NestedScrollView happens only after all 23 children are found. A layout whose
      // root is another type therefore passes every lookup and then throws ClassCastException here
      // instead of the missing-view error.
      return new ActivityOrderDetailsBinding((NestedScrollView) rootView,
          orderDetailsAddress, orderDetailsButtons, orderDetailsButtonsEdit, orderDetailsClient,
          orderDetailsDesc, orderDetailsEditBtn, orderDetailsEditCancelBtn, orderDetailsEditSaveBtn,
          orderDetailsLoading, orderDetailsLoadingText, orderDetailsMarkBtn, orderDetailsModifiable,
          orderDetailsNif, orderDetailsNum, orderDetailsObservations, orderDetailsOpenMapBtn,
          orderDetailsPhone, orderDetailsPhone2, orderDetailsRega, orderDetailsStatus,
          orderDetailsStatusUnsync, orderDetailsView, orderDetailsWeight);
    }
    // The message carries the full resource name, e.g.
    // "com.jalrefen.conlopar:id/order_details_weight". An invalid id makes getResourceName throw
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates through both inflate overloads, so callers receive either a fully
    // populated binding or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
