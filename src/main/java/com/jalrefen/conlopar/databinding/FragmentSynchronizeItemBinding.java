/*
 * Holds typed references to the views of one synchronize item card: an order number and
 * description, two parallel sets of text fields prefixed local and remote for container, container
 * weight, delivery, gross weight, quantity and user code, and a save button. Inflating through
 * either overload, or binding an existing root, runs bind, which checks all fifteen child views
 * one by one in a fixed order and stops at the first missing one. The root must be a
 * MaterialCardView, as bind casts it. Each field is final and set once in the private constructor.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jalrefen.conlopar.R;

public final class FragmentSynchronizeItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each syncLocal field has a syncRemote field with the same suffix, six pairs in all.
   */
  @NonNull
  public final TextView syncLocalContainer;

  @NonNull
  public final TextView syncLocalContainerWeight;

  @NonNull
  public final TextView syncLocalDelivery;

  @NonNull
  public final TextView syncLocalGrossWeight;

  @NonNull
  public final TextView syncLocalQuantity;

  @NonNull
  public final TextView syncLocalUsercode;

  @NonNull
  public final TextView syncOrderDesc;

  @NonNull
  public final TextView syncOrderNum;

  @NonNull
  public final TextView syncRemoteContainer;

  @NonNull
  public final TextView syncRemoteContainerWeight;

  @NonNull
  public final TextView syncRemoteDelivery;

  @NonNull
  public final TextView syncRemoteGrossWeight;

  @NonNull
  public final TextView syncRemoteQuantity;

  @NonNull
  public final TextView syncRemoteUsercode;

  /**
   * The only Button among the fields; every other child field is a TextView.
   */
  @NonNull
  public final Button syncSaveLocal;

  /**
   * Only bind calls this, after each of the fifteen lookups has returned a non-null view.
   */
  private FragmentSynchronizeItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView syncLocalContainer, @NonNull TextView syncLocalContainerWeight,
      @NonNull TextView syncLocalDelivery, @NonNull TextView syncLocalGrossWeight,
      @NonNull TextView syncLocalQuantity, @NonNull TextView syncLocalUsercode,
      @NonNull TextView syncOrderDesc, @NonNull TextView syncOrderNum,
      @NonNull TextView syncRemoteContainer, @NonNull TextView syncRemoteContainerWeight,
      @NonNull TextView syncRemoteDelivery, @NonNull TextView syncRemoteGrossWeight,
      @NonNull TextView syncRemoteQuantity, @NonNull TextView syncRemoteUsercode,
      @NonNull Button syncSaveLocal) {
    this.rootView = rootView;
    this.syncLocalContainer = syncLocalContainer;
    this.syncLocalContainerWeight = syncLocalContainerWeight;
    this.syncLocalDelivery = syncLocalDelivery;
    this.syncLocalGrossWeight = syncLocalGrossWeight;
    this.syncLocalQuantity = syncLocalQuantity;
    this.syncLocalUsercode = syncLocalUsercode;
    this.syncOrderDesc = syncOrderDesc;
    this.syncOrderNum = syncOrderNum;
    this.syncRemoteContainer = syncRemoteContainer;
    this.syncRemoteContainerWeight = syncRemoteContainerWeight;
    this.syncRemoteDelivery = syncRemoteDelivery;
    this.syncRemoteGrossWeight = syncRemoteGrossWeight;
    this.syncRemoteQuantity = syncRemoteQuantity;
    this.syncRemoteUsercode = syncRemoteUsercode;
    this.syncSaveLocal = syncSaveLocal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSynchronizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root card are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSynchronizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so a caller whose container adds views itself, as a
    // RecyclerView does for item views, can pass attachToParent false and still get parameters
    // from the parent.
    View root = inflater.inflate(R.layout.fragment_synchronize_item, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSynchronizeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order sets which id is reported: local fields first, then description and order
      // number, then remote fields, then the save button. If both sync_local_quantity and
      // sync_save_local are absent, only sync_local_quantity is named.
      id = R.id.sync_local_container;
      TextView syncLocalContainer = ViewBindings.findChildViewById(rootView, id);
      if (syncLocalContainer == null) {
        break missingId;
      }

      id = R.id.sync_local_container_weight;
      TextView syncLocalContainerWeight = ViewBindings.findChildViewById(rootView, id);
      if (syncLocalContainerWeight == null) {
        break missingId;
      }

      id = R.id.sync_local_delivery;
      TextView syncLocalDelivery = ViewBindings.findChildViewById(rootView, id);
      if (syncLocalDelivery == null) {
        break missingId;
      }

      id = R.id.sync_local_gross_weight;
      TextView syncLocalGrossWeight = ViewBindings.findChildViewById(rootView, id);
      if (syncLocalGrossWeight == null) {
        break missingId;
      }

      id = R.id.sync_local_quantity;
      TextView syncLocalQuantity = ViewBindings.findChildViewById(rootView, id);
      if (syncLocalQuantity == null) {
        break missingId;
      }

      id = R.id.sync_local_usercode;
      TextView syncLocalUsercode = ViewBindings.findChildViewById(rootView, id);
      if (syncLocalUsercode == null) {
        break missingId;
      }

      id = R.id.sync_order_desc;
      TextView syncOrderDesc = ViewBindings.findChildViewById(rootView, id);
      if (syncOrderDesc == null) {
        break missingId;
      }

      id = R.id.sync_order_num;
      TextView syncOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (syncOrderNum == null) {
        break missingId;
      }

      id = R.id.sync_remote_container;
      TextView syncRemoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (syncRemoteContainer == null) {
        break missingId;
      }

      id = R.id.sync_remote_container_weight;
      TextView syncRemoteContainerWeight = ViewBindings.findChildViewById(rootView, id);
      if (syncRemoteContainerWeight == null) {
        break missingId;
      }

      id = R.id.sync_remote_delivery;
      TextView syncRemoteDelivery = ViewBindings.findChildViewById(rootView, id);
      if (syncRemoteDelivery == null) {
        break missingId;
      }

      id = R.id.sync_remote_gross_weight;
      TextView syncRemoteGrossWeight = ViewBindings.findChildViewById(rootView, id);
      if (syncRemoteGrossWeight == null) {
        break missingId;
      }

      id = R.id.sync_remote_quantity;
      TextView syncRemoteQuantity = ViewBindings.findChildViewById(rootView, id);
      if (syncRemoteQuantity == null) {
        break missingId;
      }

      id = R.id.sync_remote_usercode;
      TextView syncRemoteUsercode = ViewBindings.findChildViewById(rootView, id);
      if (syncRemoteUsercode == null) {
        break missingId;
      }

      // Checked last, so a card lacking only this button still fails the whole bind.
      id = R.id.sync_save_local;
      Button syncSaveLocal = ViewBindings.findChildViewById(rootView, id);
      if (syncSaveLocal == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a MaterialCardView; it runs
      // only after every child was found, so missing children are reported first.
      return new FragmentSynchronizeItemBinding((MaterialCardView) rootView, syncLocalContainer,
          syncLocalContainerWeight, syncLocalDelivery, syncLocalGrossWeight, syncLocalQuantity,
          syncLocalUsercode, syncOrderDesc, syncOrderNum, syncRemoteContainer,
          syncRemoteContainerWeight, syncRemoteDelivery, syncRemoteGrossWeight, syncRemoteQuantity,
          syncRemoteUsercode, syncSaveLocal);
    }
    // Names only the first missing view, e.g. "com.jalrefen.conlopar:id/sync_local_container". Any
    // later missing views go unreported until this one is restored.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though the failure is a layout mismatch rather than a
    // null reference in caller code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
