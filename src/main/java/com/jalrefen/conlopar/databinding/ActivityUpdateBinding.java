/*
 * Binds the activity_update layout, a LinearLayout root with seven direct view fields and one
 * included layout exposed as a nested FragmentLoadingBinding. inflate creates the tree and
 * optionally attaches it. bind then looks up all eight ids in order, stops at the first absent one
 * and reports it by resource name. The nested binding is created inside bind, so anything its bind
 * throws also propagates from this bind call.
 */
package com.jalrefen.conlopar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrefen.conlopar.R;

public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView updateCurrentVersion;

  @NonNull
  public final Button updateDownloadButton;

  /**
   * Holds a binding object rather than a view. It is built from the view found under
   * R.id.update_loading, and it is non-null because that view is required.
   */
  @NonNull
  public final FragmentLoadingBinding updateLoading;

  @NonNull
  public final TextView updateNewVersion;

  @NonNull
  public final LinearLayout updateNewVersionView;

  @NonNull
  public final TextView updateReleaseDate;

  @NonNull
  public final TextView updateReleaseFeatures;

  @NonNull
  public final TextView updateReleaseName;

  private ActivityUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView updateCurrentVersion, @NonNull Button updateDownloadButton,
      @NonNull FragmentLoadingBinding updateLoading, @NonNull TextView updateNewVersion,
      @NonNull LinearLayout updateNewVersionView, @NonNull TextView updateReleaseDate,
      @NonNull TextView updateReleaseFeatures, @NonNull TextView updateReleaseName) {
    this.rootView = rootView;
    this.updateCurrentVersion = updateCurrentVersion;
    this.updateDownloadButton = updateDownloadButton;
    this.updateLoading = updateLoading;
    this.updateNewVersion = updateNewVersion;
    this.updateNewVersionView = updateNewVersionView;
    this.updateReleaseDate = updateReleaseDate;
    this.updateReleaseFeatures = updateReleaseFeatures;
    this.updateReleaseName = updateReleaseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_* attributes are not applied as layout params
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added below only when asked. attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.update_current_version;
      TextView updateCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateCurrentVersion == null) {
        break missingId;
      }

      id = R.id.update_download_button;
      Button updateDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (updateDownloadButton == null) {
        break missingId;
      }

      id = R.id.update_loading;
      // Looked up as a plain View because only its presence is checked here. Typing it is left to
      // FragmentLoadingBinding.bind on the next line.
      View updateLoading = ViewBindings.findChildViewById(rootView, id);
      if (updateLoading == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if it throws, the later ids are never checked. id
      // still equals R.id.update_loading until the next assignment.
      FragmentLoadingBinding updateLoadingBinding = FragmentLoadingBinding.bind(updateLoading);

      id = R.id.update_new_version;
      TextView updateNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateNewVersion == null) {
        break missingId;
      }

      id = R.id.update_new_version_view;
      LinearLayout updateNewVersionView = ViewBindings.findChildViewById(rootView, id);
      if (updateNewVersionView == null) {
        break missingId;
      }

      id = R.id.update_releaseDate;
      TextView updateReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (updateReleaseDate == null) {
        break missingId;
      }

      id = R.id.update_releaseFeatures;
      TextView updateReleaseFeatures = ViewBindings.findChildViewById(rootView, id);
      if (updateReleaseFeatures == null) {
        break missingId;
      }

      id = R.id.update_releaseName;
      TextView updateReleaseName = ViewBindings.findChildViewById(rootView, id);
      if (updateReleaseName == null) {
        break missingId;
      }

      // Passes the nested binding rather than the raw included view. The LinearLayout cast runs
      // only after all eight lookups have succeeded.
      return new ActivityUpdateBinding((LinearLayout) rootView, updateCurrentVersion,
          updateDownloadButton, updateLoadingBinding, updateNewVersion, updateNewVersionView,
          updateReleaseDate, updateReleaseFeatures, updateReleaseName);
    }
    // Reached only by a break, so id names whichever of the eight required views was absent first
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
