/*
 * Runs AsyncBluetoothEscPosPrint once per outcome and checks both the code passed to
 * OnPrintFinished and the title of the dialog it shows. Each case feeds text that EscPosPrinter
 * rejects in a different way, or uses a null or failing connection, and waits for the callback
 * before the next case runs.
 */
package com.jalrefen.conlopar.views.printer.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.views.printer.BluetoothPrinterActivity;
import com.jalrefen.conlopar.views.printer.PrinterTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

public class AsyncEscPosPrintTest extends PrinterTestCase {

    @Test
    public void eachResultShowsItsTitleAndReachesTheCaller() throws IOException {
        Activity activity = Robolectric.buildActivity(BluetoothPrinterActivity.class,
                BluetoothPrinterActivity.newIntent(App.getContext(), "")).setup().get();
        BluetoothConnection connection = new BluetoothConnection(printer);
        print(activity, connection, "[L]<b>Hola</b>\n", AsyncEscPosPrint.FINISH_SUCCESS, R.string.printer_finish_success);
        print(activity, connection, "[L]<b>Hola\n", AsyncEscPosPrint.FINISH_PARSER_ERROR, R.string.printer_finish_parser_err);
        print(activity, connection, "[L]\u4e2d\n", AsyncEscPosPrint.FINISH_ENCODING_ERROR, R.string.printer_finish_enconding_err);
        print(activity, connection, "[C]<barcode>123</barcode>\n", AsyncEscPosPrint.FINISH_BARCODE_ERROR, R.string.printer_finish_barcode_err);
        print(activity, null, "[L]Hola\n", AsyncEscPosPrint.FINISH_NO_PRINTER, R.string.printer_finish_noprinter);
        // Only the successful job sends bytes; the failed ones never write, so "Hola" appears once
        // although three jobs contain it.
        assertEquals(1, count(printed.toByteArray(), 'H', 'o', 'l', 'a'));

        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(null);
        socket.close();
        // The next connect attempt on the device now throws, which the task reports as a
        // disconnected printer.
        shadowOf(socket).setConnectException(new IOException("apagada"));
        print(activity, connection, "[L]Hola\n", AsyncEscPosPrint.FINISH_PRINTER_DISCONNECTED, R.string.printer_finish_disconnected);
    }

    private static void print(Activity activity, DeviceConnection connection, String text, int result, int title) {
        // A one-element array lets the anonymous callback store the code. 0 means no result yet,
        // so every FINISH_ code checked here must be nonzero.
        int[] got = {0};
        new AsyncBluetoothEscPosPrint(activity, new AsyncEscPosPrint.OnPrintFinished() {
            @Override
            public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                got[0] = codeException;
            }

            @Override
            public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                got[0] = AsyncEscPosPrint.FINISH_SUCCESS;
            }
        }).execute(new AsyncEscPosPrinter(connection, 203, 77f, 32).addTextToPrint(text));
        waitUntil("the print task ends", () -> got[0] != 0);
        assertEquals(result, got[0]);
        assertEquals(activity.getString(title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
