/*
 * Walks the batch-print flow end to end: the admin's order list for a given user and date, the
 * print-tickets menu and its confirmation, then PrintMultipleTicketsActivity asking
 * BluetoothPrinterActivity for a printer by result. The first launch is refused to check the
 * cancel path. The second relays the selector's real result and waits for the log of each ticket
 * in turn.
 */
package com.jalrefen.conlopar.views.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.views.orders.OrdersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

public class PrintMultipleTicketsActivityTest extends PrinterTestCase {

    @Test
    public void afterChoosingAPrinterEveryTicketIsPrintedInTurnAndAFailedDownloadIsReported() throws Exception {
        signIn("ADMIN", true);
        // OrdersFilter holds the list query in static fields, so the filter is set before
        // MainActivity loads the orders.
        OrdersFilter.usercode = "5678DEF";
        OrdersFilter.date = new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-14");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the three orders are listed", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return f instanceof OrdersFragment && ((OrdersFragment) f).orders.size() == 3;
        });
        // Changes the server's copy of order 1014 after the list is loaded; the expected log below
        // reports a download failure for the second ticket while the others still print.
        server.order(1014).add("VLD_LIN_NOMBRECLIENTE", new JsonArray());
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_print_tickets));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Se imprimirán 3 tickets. ¿Continuar?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same intent launches both PrintMultipleTicketsActivity instances below.
        Intent next = shadowOf(main).getNextStartedActivity();

        PrintMultipleTicketsActivity refused = Robolectric.buildActivity(PrintMultipleTicketsActivity.class, next).setup().get();
        // Cancelling the printer selection must end the whole batch with a toast.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("No se ha seleccionado impresora", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        PrintMultipleTicketsActivity activity = Robolectric.buildActivity(PrintMultipleTicketsActivity.class, next).setup().get();
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The selector is launched from the exact intent PrintMultipleTicketsActivity asked a
        // result for, so its result code can be relayed back.
        BluetoothPrinterActivity selector = Robolectric.buildActivity(BluetoothPrinterActivity.class, select).setup().get();
        selector.findViewById(R.id.bluetooth_printer_select).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // In this flow, choosing a device closes the selector.
        assertTrue(selector.isFinishing());
        shadowOf(activity).receiveResult(select, shadowOf(selector).getResultCode(), null);

        TextView info = activity.findViewById(R.id.print_tickets_txt);
        waitUntil("the last ticket is printed", () -> info.getText().toString().endsWith("(pedido #23009)\nTicket impreso"));
        assertEquals("\nTicket 1 de 3 (pedido #23030)\nTicket impreso"
                + "\nTicket 2 de 3 (pedido #23077)\nError al descargar el ticket del pedido #23077"
                + "\nTicket 3 de 3 (pedido #23009)\nTicket impreso", info.getText().toString());
        // The order list was fetched with the minimal field set.
        assertTrue(OrdersFilter.lastQuery, OrdersFilter.lastQuery.endsWith("&fields=_minimal"));
        // Two jobs reach the printer because the ticket that failed to download sends nothing.
        assertEquals(2, count(printed.toByteArray(), 0x1B, 0x40, 0x1B, 0x74, 16));
    }
}
