/*
 * Tests UpdateActivity against the test server's release data. The action bar title tells which
 * outcome was reached, so openedWithTitle waits on it. The download path runs twice, first with a
 * permission denied and then granted, ending in the installer intent for the saved APK.
 */
package com.jalrefen.conlopar.views.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.views.ViewLogsActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class UpdateActivityTest extends AppTestCase {

    private static String text(UpdateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static UpdateActivity openedWithTitle(Intent intent, int title) {
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // The release check is asynchronous, and the title changes only when its result arrives.
        waitUntil("the title " + activity.getString(title), () ->
                activity.getString(title).equals(activity.getSupportActionBar().getTitle().toString()));
        return activity;
    }

    @Test
    public void menuShowsTheNewReleaseAndDownloadOpensTheInstaller() throws Exception {
        signIn("1234ABC", false);
        Intent intent = ViewLogsActivityTest.startedFromOrdersMenu(R.id.menu_chk_update);
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        UpdateActivity activity = openedWithTitle(intent, R.string.app_new_version);
        assertEquals("1.5.0", text(activity, R.id.update_releaseName));
        assertEquals("2024-05-20", text(activity, R.id.update_releaseDate));
        assertTrue(text(activity, R.id.update_releaseFeatures).contains("Aviso de nuevas versiones"));

        ShadowActivity shadow = shadowOf(activity);
        // Only read access is granted, so the click must still ask for permissions.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.update_download_button).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // Answers the request with the second permission denied. The screen must refuse with a
        // toast and not ask again, which assertSame checks because the request object stays the
        // last one.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("FALTAN PERMISOS", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadow.getLastRequestedPermission());

        // With both permissions granted, the click downloads directly without a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.update_download_button).performClick();
        waitUntil("the installer is opened", () -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved in the app's external files directory under a name that carries the
        // release. It is handed to the installer through the FileProvider authority.
        File apk = new File(activity.getExternalFilesDir(null), "update-conlopar-150.apk");
        assertEquals(FileProvider.getUriForFile(activity, "com.jalrefen.conlopar.provider", apk), install.getData());
        assertEquals("stand-in apk", Files.readString(apk.toPath()));
    }

    @Test
    public void code148IsUpToDateAndAServerErrorShowsTheErrorTitle() {
        // With the server's release code set to 148, the screen reports the app as up to date,
        // still shows the release name and hides the download button.
        server.setReleaseCode(148);
        UpdateActivity upToDate = openedWithTitle(null, R.string.app_up_to_date);
        assertEquals("1.5.0", text(upToDate, R.id.update_releaseName));
        assertFalse(upToDate.findViewById(R.id.update_download_button).isShown());

        // A failing release request switches the title to the error text.
        server.failRelease();
        openedWithTitle(null, R.string.app_update_error);
    }
}
