/*
 * Walks PermissionChecker through its cases for one permission. The first check requests it
 * directly. When a rationale should be shown, an explanation dialog comes first and its OK makes
 * the request. When no rationale applies, the dialog's OK opens the app's details settings instead
 * of requesting. Once granted, checkPermissions returns true.
 */
package com.jalrefen.conlopar.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionCheckerTest extends AppTestCase {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private static AlertDialog clickOk(AppCompatActivity activity, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks which dialog is up before pressing OK.
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, such as the request or the settings start.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void asksThenExplainsThenPointsToTheSettings() {
        // The checker is created while the activity is only created, before start and resume.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AppCompatActivity activity = controller.get();
        PermissionChecker checker = new PermissionChecker(activity, READ, granted -> {});
        controller.start().resume();
        ShadowActivity shadow = shadowOf(activity);

        assertFalse(checker.checkPermissions());
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{READ}, asked.requestedPermissions);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        assertFalse(checker.checkPermissions());
        // The same request object as before, so this check only showed the dialog and made no new
        // request.
        assertSame(asked, shadow.getLastRequestedPermission());
        clickOk(activity, R.string.permission_req_message);
        // Pressing OK on the explanation makes a fresh request for the same permission.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{READ}, asked.requestedPermissions);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        assertFalse(checker.checkPermissions());
        clickOk(activity, R.string.permission_setttings_message);
        // The settings path makes no new request.
        assertSame(asked, shadow.getLastRequestedPermission());
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the app's package name.
        assertEquals("package:com.jalrefen.conlopar", settings.getDataString());

        shadowOf(activity.getApplication()).grantPermissions(READ);
        assertTrue(checker.checkPermissions());
    }
}
