/*
 * Binds the activity_bluetooth_printer layout to typed fields. inflate builds the view tree,
 * optionally adds it to a parent, and hands it to bind, which looks up each child by id. Six views
 * are required, and bind fails on the first one it cannot find. Three LinearLayout fields and the
 * ImageView are stored as found and may be null, so callers must check them before use. The root
 * is kept as a plain View, so bind accepts any root type.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class ActivityBluetoothPrinterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button bluetoothPrinterCancel;

  @NonNull
  public final Button bluetoothPrinterConfirm;

  /**
   * May be null, because bind stores whatever the lookup returns for this id without checking it.
   */
  @Nullable
  public final LinearLayout bluetoothPrinterContent;

  @NonNull
  public final TextView bluetoothPrinterDevice;

  @Nullable
  public final ImageView bluetoothPrinterImage;

  @Nullable
  public final LinearLayout bluetoothPrinterLoading;

  @NonNull
  public final TextView bluetoothPrinterPreviewTxt;

  @NonNull
  public final Button bluetoothPrinterSelect;

  @NonNull
  public final TextView bluetoothPrinterText;

  @Nullable
  public final LinearLayout bluetoothPrinterTextArea;

  /**
   * Private, so instances come only from bind, after every required lookup has succeeded.
   */
  private ActivityBluetoothPrinterBinding(@NonNull View rootView,
      @NonNull Button bluetoothPrinterCancel, @NonNull Button bluetoothPrinterConfirm,
      @Nullable LinearLayout bluetoothPrinterContent, @NonNull TextView bluetoothPrinterDevice,
      @Nullable ImageView bluetoothPrinterImage, @Nullable LinearLayout bluetoothPrinterLoading,
      @NonNull TextView bluetoothPrinterPreviewTxt, @NonNull Button bluetoothPrinterSelect,
      @NonNull TextView bluetoothPrinterText, @Nullable LinearLayout bluetoothPrinterTextArea) {
    this.rootView = rootView;
    this.bluetoothPrinterCancel = bluetoothPrinterCancel;
    this.bluetoothPrinterConfirm = bluetoothPrinterConfirm;
    this.bluetoothPrinterContent = bluetoothPrinterContent;
    this.bluetoothPrinterDevice = bluetoothPrinterDevice;
    this.bluetoothPrinterImage = bluetoothPrinterImage;
    this.bluetoothPrinterLoading = bluetoothPrinterLoading;
    this.bluetoothPrinterPreviewTxt = bluetoothPrinterPreviewTxt;
    this.bluetoothPrinterSelect = bluetoothPrinterSelect;
    this.bluetoothPrinterText = bluetoothPrinterText;
    this.bluetoothPrinterTextArea = bluetoothPrinterTextArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_* attributes in the XML are not turned into
    // layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the view is not attached here. Attaching is left to
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_bluetooth_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothPrinterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first, so a break leaves id naming the absent view. For example, if
    // cancel is found but confirm is not, the block exits at the second check with id equal to
    // R.id.bluetooth_printer_confirm, and none of the later views is looked up.
    missingId: {
      id = R.id.bluetooth_printer_cancel;
      Button bluetoothPrinterCancel = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterCancel == null) {
        break missingId;
      }

      id = R.id.bluetooth_printer_confirm;
      Button bluetoothPrinterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterConfirm == null) {
        break missingId;
      }

      // There is no null check here: an absent view flows into the @Nullable field as null instead
      // of failing the bind. The same holds for image, loading and text area.
      id = R.id.bluetooth_printer_content;
      LinearLayout bluetoothPrinterContent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bluetooth_printer_device;
      TextView bluetoothPrinterDevice = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterDevice == null) {
        break missingId;
      }

      id = R.id.bluetooth_printer_image;
      ImageView bluetoothPrinterImage = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bluetooth_printer_loading;
      LinearLayout bluetoothPrinterLoading = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bluetooth_printer_preview_txt;
      TextView bluetoothPrinterPreviewTxt = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterPreviewTxt == null) {
        break missingId;
      }

      id = R.id.bluetooth_printer_select;
      Button bluetoothPrinterSelect = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterSelect == null) {
        break missingId;
      }

      id = R.id.bluetooth_printer_text;
      TextView bluetoothPrinterText = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterText == null) {
        break missingId;
      }

      id = R.id.bluetooth_printer_text_area;
      LinearLayout bluetoothPrinterTextArea = ViewBindings.findChildViewById(rootView, id);

      // Reached only when all six required views exist. rootView is passed unchanged with no cast,
      // matching the View-typed root field.
      return new ActivityBluetoothPrinterBinding(rootView, bluetoothPrinterCancel,
          bluetoothPrinterConfirm, bluetoothPrinterContent, bluetoothPrinterDevice,
          bluetoothPrinterImage, bluetoothPrinterLoading, bluetoothPrinterPreviewTxt,
          bluetoothPrinterSelect, bluetoothPrinterText, bluetoothPrinterTextArea);
    }
    // getResourceName gives the full name, e.g.
    // "com.jalrefen.conlopar:id/bluetooth_printer_select"; it throws if id is not a valid
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
