/*
 * Gives typed access to the synchronize screen's views: a close button, a RecyclerView with a
 * count text, and three LinearLayout containers. Callers inflate through either overload or pass
 * an already inflated root to bind, which resolves all six child views in a fixed order and throws
 * on the first one missing. The root itself must be a LinearLayout, because bind casts it when
 * building the holder.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class FragmentSynchronizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton syncClose;

  @NonNull
  public final LinearLayout syncMainList;

  @NonNull
  public final LinearLayout syncNotFound;

  @NonNull
  public final RecyclerView syncOrdersRv;

  @NonNull
  public final TextView syncResultsNum;

  @NonNull
  public final LinearLayout syncResultsView;

  /**
   * Called only from bind once all six lookups have returned non-null views.
   */
  private FragmentSynchronizeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton syncClose, @NonNull LinearLayout syncMainList,
      @NonNull LinearLayout syncNotFound, @NonNull RecyclerView syncOrdersRv,
      @NonNull TextView syncResultsNum, @NonNull LinearLayout syncResultsView) {
    this.rootView = rootView;
    this.syncClose = syncClose;
    this.syncMainList = syncMainList;
    this.syncNotFound = syncNotFound;
    this.syncOrdersRv = syncOrdersRv;
    this.syncResultsNum = syncResultsNum;
    this.syncResultsView = syncResultsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSynchronizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root's layout_ attributes are then not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSynchronizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added to it separately below.
    View root = inflater.inflate(R.layout.fragment_synchronize, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSynchronizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.sync_close;
      ImageButton syncClose = ViewBindings.findChildViewById(rootView, id);
      if (syncClose == null) {
        break missingId;
      }

      id = R.id.sync_main_list;
      LinearLayout syncMainList = ViewBindings.findChildViewById(rootView, id);
      if (syncMainList == null) {
        break missingId;
      }

      id = R.id.sync_not_found;
      LinearLayout syncNotFound = ViewBindings.findChildViewById(rootView, id);
      if (syncNotFound == null) {
        break missingId;
      }

      id = R.id.sync_orders_rv;
      RecyclerView syncOrdersRv = ViewBindings.findChildViewById(rootView, id);
      if (syncOrdersRv == null) {
        break missingId;
      }

      id = R.id.sync_results_num;
      TextView syncResultsNum = ViewBindings.findChildViewById(rootView, id);
      if (syncResultsNum == null) {
        break missingId;
      }

      id = R.id.sync_results_view;
      LinearLayout syncResultsView = ViewBindings.findChildViewById(rootView, id);
      if (syncResultsView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is another type; since it runs after
      // every child lookup, a missing child is reported before a wrong root type.
      return new FragmentSynchronizeBinding((LinearLayout) rootView, syncClose, syncMainList,
          syncNotFound, syncOrdersRv, syncResultsNum, syncResultsView);
    }
    // For example, "com.jalrefen.conlopar:id/sync_close" when the close button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
