/*
 * Inflates or wraps the log-viewing screen's layout and exposes its buttons, log container, device
 * info text and a nested loading binding as typed fields. Both inflate overloads end in bind. bind
 * looks up each view by id in a fixed order and stops at the first one that is missing, throwing a
 * NullPointerException that names that id. The upload_loading view is passed on to
 * FragmentLoadingBinding.bind, so that binding is built as part of this one. Every field is set
 * once in the private constructor and is non-null afterwards.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class ActivityViewLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton logsClearBtn;

  @NonNull
  public final LinearLayout logsContainer;

  @NonNull
  public final TextView logsDeviceInfo;

  @NonNull
  public final Button logsSendBtn;

  /**
   * Holds the upload_loading child wrapped in its own binding type rather than as a raw view.
   */
  @NonNull
  public final FragmentLoadingBinding uploadLoading;

  private ActivityViewLogsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton logsClearBtn, @NonNull LinearLayout logsContainer,
      @NonNull TextView logsDeviceInfo, @NonNull Button logsSendBtn,
      @NonNull FragmentLoadingBinding uploadLoading) {
    this.rootView = rootView;
    this.logsClearBtn = logsClearBtn;
    this.logsContainer = logsContainer;
    this.logsDeviceInfo = logsDeviceInfo;
    this.logsSendBtn = logsSendBtn;
    this.uploadLoading = uploadLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can fit layout params to it, and attachment is
    // always done below by hand; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_view_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewLogsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // id is reassigned before every lookup so that after a break it holds the id that was not
      // found; for example, a missing logs_send_btn gives a message ending in id/logs_send_btn.
      id = R.id.logs_clear_btn;
      ImageButton logsClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (logsClearBtn == null) {
        break missingId;
      }

      id = R.id.logs_container;
      LinearLayout logsContainer = ViewBindings.findChildViewById(rootView, id);
      if (logsContainer == null) {
        break missingId;
      }

      id = R.id.logs_device_info;
      TextView logsDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (logsDeviceInfo == null) {
        break missingId;
      }

      id = R.id.logs_send_btn;
      Button logsSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (logsSendBtn == null) {
        break missingId;
      }

      id = R.id.upload_loading;
      View uploadLoading = ViewBindings.findChildViewById(rootView, id);
      if (uploadLoading == null) {
        break missingId;
      }
      // This runs only after the null check, and any exception thrown by
      // FragmentLoadingBinding.bind propagates unchanged instead of producing this method's
      // message.
      FragmentLoadingBinding binding_uploadLoading = FragmentLoadingBinding.bind(uploadLoading);

      // The root is cast without a check, so binding a view whose root is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityViewLogsBinding((LinearLayout) rootView, logsClearBtn, logsContainer,
          logsDeviceInfo, logsSendBtn, binding_uploadLoading);
    }
    // getResourceName turns the numeric id left over from the failed lookup into its readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
