/*
 * Drives BluetoothPrinterActivity under Robolectric against the paired printer that
 * PrinterTestCase sets up, and checks the bytes it writes to the socket. printFromDetails reaches
 * the screen the way a user does, from the order details print menu. choosePrinterAndPrint picks
 * the paired device, confirms, and retries once after the connection-error dialog. Each test reads
 * the printed buffer with count and the shown dialogs through the Robolectric shadows, so its
 * assertions run only after waitUntil has seen the asynchronous print finish.
 */
package com.jalrefen.conlopar.views.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;
import com.jalrefen.conlopar.views.orders.details.OrderDetailsActivity;
import com.jalrefen.conlopar.views.printer.async.AsyncEscPosPrinter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;

public class BluetoothPrinterActivityTest extends PrinterTestCase {
    /**
     * These are the five bytes every printFormattedText call sends first (reset, then code page
     * 16), so counting them counts print jobs.
     */
    private static final int[] RESET = {0x1B, 0x40, 0x1B, 0x74, 16};

    @Test
    public void onlineTheTicketImageIsPrintedInStripsAfterReconnectingAndACopyIsAskedOnce() {
        signIn("1234ABC", false);
        BluetoothPrinterActivity activity = printFromDetails(1001);
        ImageView image = activity.findViewById(R.id.bluetooth_printer_image);
        // The ticket bitmap is loaded asynchronously, so its height is read only after the image
        // is visible.
        waitUntil("the ticket is shown", image::isShown);
        int height = ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight();

        choosePrinterAndPrint(activity);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        // A full progress bar means every strip was reported as sent.
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals(1, count(printed.toByteArray(), RESET));
        // There is one raster command header (GS v 0, mode 0) per strip of at most 256 rows, all
        // inside the single job counted above. For example, a 600-row ticket gives (600 + 255) /
        // 256 = 3 strips.
        assertEquals((height + 255) / 256, count(printed.toByteArray(), 0x1D, 0x76, 0x30, 0));

        AlertDialog copy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.bluetooth_print_copy_msg), shadowOf(copy).getMessage());
        // Accepting the copy prints the whole job again, so both the success-dialog count and the
        // reset count rise to two.
        copy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the copy is printed", () -> shown(R.string.printer_finish_success) == 2);
        assertEquals(2, count(printed.toByteArray(), RESET));
        assertEquals(string(R.string.printer_finish_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void offlineTheOrderTextIsPreviewedAndPrintedAndWithNeitherTheScreenCloses() throws IOException {
        signIn("1234ABC", false);
        // The order is stored locally before going offline, so the details screen has something to
        // show without the server.
        StorageLab.getInstance().insert(JsonMapper.mapOrder(server.order(1001)));
        setOnline(false);
        waitUntil("the app is offline", () -> !NetworkChangeManager.isConnected());
        BluetoothPrinterActivity activity = printFromDetails(1001);
        String preview = ((TextView) activity.findViewById(R.id.bluetooth_printer_text)).getText().toString();
        // Offline, the screen previews formatted text instead of the image, with alignment tags
        // such as [L] removed.
        assertTrue(preview, preview.contains("Explotación Los Álamos\nDirección: Paraje La Vega\n") && !preview.contains("[L]"));

        choosePrinterAndPrint(activity);
        // Decoding as windows-1252 checks that the accented letters reached the printer in the
        // code page the job selects.
        String text = new String(printed.toByteArray(), Charset.forName("windows-1252"));
        assertTrue(text, text.contains("Explotación Los Álamos") && text.contains("Dirección: Paraje La Vega"));

        // Started with neither text nor ticket, the activity shows the error toast and finishes at
        // once.
        BluetoothPrinterActivity empty = Robolectric.buildActivity(BluetoothPrinterActivity.class).setup().get();
        assertEquals("ERROR - INVALID TEXT", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void withBluetoothOffOrNoPairedPrinterTheUserIsToldToEnableIt() {
        // An enabled adapter with no bonded devices must already lead to the enable dialog; the
        // second case also turns the adapter off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        textScreen().findViewById(R.id.bluetooth_printer_select).performClick();
        assertEquals(string(R.string.bluetooth_enable_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        textScreen().findViewById(R.id.bluetooth_printer_select).performClick();
        assertEquals(string(R.string.bluetooth_enable_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void theTicketIsSentInCenteredStripsOfAtMost256Rows() {
        // 384 px wide is 48 raster bytes per row (0x30), and the single black row at y = 512 falls
        // on the first row of the third strip.
        Bitmap ticket = Bitmap.createBitmap(384, 600, Bitmap.Config.ARGB_8888);
        ticket.eraseColor(Color.WHITE);
        for (int x = 0; x < 384; x++) ticket.setPixel(x, 512, Color.BLACK);
        BluetoothPrinterActivity activity = textScreen();
        // mTicket is set directly so the strips come from this bitmap rather than from a
        // downloaded ticket.
        ReflectionHelpers.setField(activity, "mTicket", ticket);
        // The single-ticket screen and the multiple-ticket screen must cut the bitmap the same
        // way.
        for (AsyncEscPosPrinter job : new AsyncEscPosPrinter[]{activity.getAsyncEscPosPrinter(null),
                new PrintMultipleTicketsActivity().getAsyncEscPosPrinter(null, ticket)}) {
            String[] strips = job.getTextsToPrint().get(0).split("\n");
            assertEquals(3, strips.length);
            // The header fields are GS v 0, m = 0, width 0x0030 bytes, then height low and high
            // bytes. 00 01 is 256 rows for the first two strips and 58 00 is 88 rows for the last,
            // so 256 + 256 + 88 = 600; [C] centres each strip.
            assertTrue(strips[0].startsWith("[C]<img>1D7630003000000100") && strips[0].endsWith("</img>"));
            assertTrue(strips[1].startsWith("[C]<img>1D76300030000001"));
            // The last strip starts with the all-black row, 48 bytes of FF, followed by the white
            // row after it.
            assertTrue(strips[2].startsWith("[C]<img>1D76300030005800" + "FF".repeat(48) + "00"));
        }
    }

    /**
     * Opens a screen with plain text, for tests that need no order or network.
     */
    private static BluetoothPrinterActivity textScreen() {
        return Robolectric.buildActivity(BluetoothPrinterActivity.class,
                BluetoothPrinterActivity.newIntent(App.getContext(), "[L]Hola\n")).setup().get();
    }

    private static BluetoothPrinterActivity printFromDetails(int id) {
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.newIntent(App.getContext(), id)).setup();
        waitUntil("the order is shown", () -> details.get().findViewById(R.id.order_details_view).isShown());
        details.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_order_print));
        // The print menu only starts the next activity; Robolectric records the intent, which is
        // then launched by hand.
        Intent print = shadowOf(details.get()).getNextStartedActivity();
        // Pausing and stopping the details screen mirrors it being covered before the print screen
        // is created.
        details.pause().stop();
        return Robolectric.buildActivity(BluetoothPrinterActivity.class, print).setup().get();
    }

    private static void choosePrinterAndPrint(BluetoothPrinterActivity activity) {
        activity.findViewById(R.id.bluetooth_printer_select).performClick();
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 0 is the default-printer entry and item 1 is the device bonded in PrinterTestCase.
        assertArrayEquals(new CharSequence[]{string(R.string.bluetooth_default_printer), "Impresora"}, list.getItems());
        list.clickOnItem(1);
        assertEquals("Impresora", ((TextView) activity.findViewById(R.id.bluetooth_printer_device)).getText().toString());
        activity.findViewById(R.id.bluetooth_printer_confirm).performClick();
        // The test expects the first connection attempt to end in the connection-error dialog; its
        // positive button retries, and the second attempt must succeed.
        AlertDialog reconnect = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.bluetooth_printer_conn_err_title), shadowOf(reconnect).getTitle());
        reconnect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the print succeeds", () -> shown(R.string.printer_finish_success) == 1);
    }

    private static long shown(int title) {
        // String.valueOf turns an untitled dialog's null title into text, so that dialog simply
        // fails to match instead of throwing.
        return ShadowDialog.getShownDialogs().stream().filter(d -> string(title).equals(String.valueOf(shadowOf(d).getTitle()))).count();
    }

    private static String string(int id) {
        return App.getContext().getString(id);
    }
}
