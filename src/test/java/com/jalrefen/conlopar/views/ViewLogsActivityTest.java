/*
 * Checks the logs screen. It opens from the orders menu and lists the log lines with the device
 * details. Sending uploads the file, the details and the user code, then clears the log and
 * disables sending. Clearing asks for confirmation first, and a failed upload shows a toast.
 * startedFromOrdersMenu is public and static, so other tests can open screens from the same menu.
 */
package com.jalrefen.conlopar.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.utils.LogHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.ApiServer;

public class ViewLogsActivityTest extends AppTestCase {

    /** Opens the orders screen of a signed-in user and clicks the menu item; returns what it started. */
    public static Intent startedFromOrdersMenu(int itemId) {
        MainActivity main = startOrdersScreen();
        // The menu item goes straight to the fragment's onOptionsItemSelected; no real menu is
        // inflated.
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onOptionsItemSelected(new RoboMenuItem(itemId));
        // Returns the intent the click started; it is not launched here.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Each child of the container is one TextView holding one shown line.
     */
    private static List<String> shownLines(ViewLogsActivity activity) {
        LinearLayout container = activity.findViewById(R.id.logs_container);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            lines.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    @Test
    public void menuShowsTheLogAndSendUploadsThenClearsIt() throws Exception {
        signIn("1234ABC", false);
        LogHandler.append("primera línea");
        LogHandler.append("segunda línea", LogHandler.LogType.WARNING);
        // Snapshot of the lines taken before the screen opens.
        List<String> log = LogHandler.readLines();

        Intent intent = startedFromOrdersMenu(R.id.menu_show_logs);
        assertEquals(ViewLogsActivity.class.getName(), intent.getComponent().getClassName());
        ViewLogsActivity activity = Robolectric.buildActivity(ViewLogsActivity.class, intent).setup().get();
        // containsAll rather than equality, since other lines may be in the log as well.
        assertTrue(shownLines(activity).containsAll(log));
        String details = ((TextView) activity.findViewById(R.id.logs_device_info)).getText().toString();
        // The details report the API level that the test environment runs.
        assertTrue(details.contains("API Level: 35"));

        // The file's content before sending; the uploaded file must start with it, as more may be
        // appended meanwhile.
        String sent = Files.readString(LogHandler.logFile.toPath());
        activity.findViewById(R.id.logs_send_btn).performClick();
        waitUntil("the log is sent", () -> activity.getString(R.string.logs_sent_succesfully)
                .equals(ShadowToast.getTextOfLatestToast()));
        ApiServer.Upload upload = server.lastUpload();
        // The upload is multipart, with the file under the "file" part and the details and user
        // code as form fields.
        assertEquals("file", upload.fileField);
        assertEquals("logs.txt", upload.fileName);
        assertTrue(new String(upload.file, "UTF-8").startsWith(sent));
        assertEquals(details, upload.fields.get("system_detail"));
        assertEquals("1234ABC", upload.fields.get("user"));

        // Once sent, the log is cleared, so only the "not found" line is shown.
        assertEquals(List.of(activity.getString(R.string.logs_not_found)), shownLines(activity));
        assertFalse(activity.findViewById(R.id.logs_send_btn).isEnabled());
    }

    @Test
    public void clearAsksFirstAndAFailedUploadShowsItsToast() {
        signIn("1234ABC", false);
        LogHandler.append("una línea");
        ViewLogsActivity activity = Robolectric.buildActivity(ViewLogsActivity.class).setup().get();

        activity.findViewById(R.id.logs_clear_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.logs_delete_message), shadowOf(confirm).getMessage());
        // The log is still full while the confirmation dialog waits; only its OK clears it.
        assertFalse(LogHandler.readLines().isEmpty());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(activity.getString(R.string.logs_not_found)), shownLines(activity));

        LogHandler.append("otra línea");
        ViewLogsActivity failing = Robolectric.buildActivity(ViewLogsActivity.class).setup().get();
        // Deleting the file after the screen has loaded makes the send fail, and the failure shows
        // the generic error toast.
        assertTrue(LogHandler.logFile.delete());
        failing.findViewById(R.id.logs_send_btn).performClick();
        waitUntil("the failure toast", () -> "UNEXPECTED ERROR".equals(ShadowToast.getTextOfLatestToast()));
    }
}
