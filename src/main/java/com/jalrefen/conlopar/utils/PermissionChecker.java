/*
 * Asks the user for one runtime permission and walks them through the refusal cases.
 * checkPermissions reports whether the permission is held and, if not, starts the next step. That
 * step is a rationale dialog when the system advises one, a direct request on the first attempt,
 * and a dialog leading to the app's settings page on later attempts. The request goes through an
 * AndroidX ActivityResultLauncher when one was registered, whose callback receives the grant
 * result; otherwise it uses Activity.requestPermissions, whose result arrives in the activity's
 * onRequestPermissionsResult under requestCode.
 */
package com.jalrefen.conlopar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalrefen.conlopar.BuildConfig;
import com.jalrefen.conlopar.R;

public class PermissionChecker {

    private AppCompatActivity activity;
    private String permission;
    /**
     * Set by the first call that finds the permission missing and never reset, so it lasts for the
     * life of this object.
     */
    private boolean alreadyChecked = false;
    /**
     * Used only when no launcher is registered; defaults to 1.
     */
    private int requestCode = 1;
    private ActivityResultLauncher<String> requestPermissionLauncher;

    /**
     * Registers on the given caller, such as a fragment, so the callback follows that caller's
     * lifecycle; AndroidX requires this registration before the caller is started.
     */
    public PermissionChecker(AppCompatActivity activity, ActivityResultCaller caller, String permission, ActivityResultCallback<Boolean> requestCallback) {
        this.activity = activity;
        this.permission = permission;
        requestPermissionLauncher = caller.registerForActivityResult(new ActivityResultContracts.RequestPermission(), requestCallback);
    }
    /**
     * Without a launcher, requests fall back to requestPermissions with the default code.
     */
    public PermissionChecker(AppCompatActivity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }
    public PermissionChecker(AppCompatActivity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }
    /**
     * Registers on the activity itself, so this constructor must run before the activity is
     * started.
     */
    public PermissionChecker(AppCompatActivity activity, String permission, ActivityResultCallback<Boolean> requestCallback) {
        this.activity = activity;
        this.permission = permission;
        registerResult(requestCallback);
    }

    public Activity getActivity() { return activity; }

    public void registerResult(ActivityResultCallback<Boolean> requestResultCallback) {
        requestPermissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), requestResultCallback);
    }

    /**
     * Needs a registered launcher, so it cannot follow the two constructors that take no callback
     * unless registerResult was called first.
     */
    public void unregisterResult() {
        requestPermissionLauncher.unregister();
    }

    /**
     * Returns true only when the permission is already held or the device is below Android 6.0,
     * where install-time grants apply; false means a dialog or request was started and the answer
     * comes later.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i("PermissionChecker", "It is not necessary to check the permissions");
            return true;
        }

        if (!isPermissionGranted()) {
            if (shouldShowExplanation()) {
                showExplanation();
            } else {
                // a second denial sends the user to the app settings
                if(alreadyChecked) {
                    showGoToSettingsDialog();
                } else {
                    requestPermission();
                }
            }
            // Set on every denied pass, including one that only showed the rationale, so the next
            // denied pass without a rationale goes to the settings dialog rather than requesting
            // again.
            alreadyChecked = true;
            return false;
        }

        return true;
    }

    private boolean shouldShowExplanation() {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        LogHandler.append("Requesting permission "+permission+"...");

        if (requestPermissionLauncher != null) {
            requestPermissionLauncher.launch(permission);
        } else {
            // Activity.requestPermissions exists from API 23, which the version check in
            // checkPermissions guarantees before reaching here.
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    private void showExplanation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_req_title)
                .setMessage(R.string.permission_req_message)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> requestPermission() )
                ;
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showGoToSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_req_title)
                .setMessage(R.string.permission_setttings_message)
                .setPositiveButton(R.string.action_gotosettings, (dialog, id) -> {
                    // Opens this app's details page in system settings, where the user can grant
                    // the permission by hand; nothing here observes the return, so the permission
                    // must be checked again afterwards.
                    activity.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + BuildConfig.APPLICATION_ID)));
                })
        ;
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
