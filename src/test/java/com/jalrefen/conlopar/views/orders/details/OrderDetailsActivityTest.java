/*
 * Opens OrderDetailsActivity for single orders under Robolectric and checks how it combines the
 * server's copy with local edits, launches the map and the dialer, saves edits, marks orders for
 * delivery and survives recreation. Orders are built from the server's JSON with
 * JsonMapper.mapOrder and stored through StorageLab, so the tests can place a locally changed or
 * an unchanged copy before the screen opens. The helpers open, click, type and confirm share one
 * pattern: act on a view, then idle the main looper or poll with waitUntil so background loads and
 * dialogs have settled before anything is asserted.
 */
package com.jalrefen.conlopar.views.orders.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OrderDetailsActivityTest extends AppTestCase {

    /** A lookup that read the hosts file while setOnline rewrote it stays failed for 10 s (JDK negative cache). */
    @Test
    public void showsTheServerOrderWithLocalEditsAndOpensTheMapAndTheDialer() {
        signIn("1234ABC", false);
        // The local copy starts from the server's JSON and changes only the container and the
        // gross weight, so those two fields must show the local values while the rest comes from
        // the server.
        Order local = JsonMapper.mapOrder(server.order(1001));
        local.setContainer(3);
        local.setGrossWeight(50);
        // Stored with insert(..., true), the order counts as changed locally, which is why the
        // unsynchronized badge must be shown.
        StorageLab.getInstance().insert(local, true);

        OrderDetailsActivity activity = open(1001);
        assertEquals("#23000", text(activity, R.id.order_details_num));
        assertEquals("Explotación Los Álamos", text(activity, R.id.order_details_client));
        assertEquals("Paraje La Vega  Carmona", text(activity, R.id.order_details_address));
        assertEquals("600123456", text(activity, R.id.order_details_phone));
        assertEquals("Pendiente", text(activity, R.id.order_details_status));
        assertEquals("3", text(activity, R.id.order_details_container));
        // The gross weight is printed as a double followed by "kg", so 50 becomes "50.0 kg".
        assertEquals("50.0 kg", text(activity, R.id.order_details_gross_weight));
        assertTrue(activity.findViewById(R.id.order_details_status_unsync).isShown());

        activity.findViewById(R.id.order_details_openMapBtn).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI repeats the coordinates as the query and adds the first part of the address
        // as label, URL-encoded, with the space as %20.
        assertEquals("geo:37.4712,-5.6461?q=37.4712,-5.6461(Paraje%20La%20Vega)", map.getDataString());
        // The dial intent takes the number of the second phone view.
        activity.findViewById(R.id.order_details_phone2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:650654321", dial.getDataString());
        activity.findViewById(R.id.order_details_markBtn).performClick();
        // Marking sets the delivering flag in storage, yet the status read with true stays
        // UNSYNCHRONIZED because the local edit is still pending.
        waitUntil("marked", () -> StorageLab.getInstance().findOne(1001).isDelivering());
        assertEquals(OrderStatus.UNSYNCHRONIZED, StorageLab.getInstance().findOne(1001).getStatus(true));

        // Order 1002, unlike 1001, shows no map button.
        assertFalse(open(1002).findViewById(R.id.order_details_openMapBtn).isShown());
    }

    @Test
    public void savesOnlyTheChangedFieldsAndShowsTheStoredReply() {
        signIn("1234ABC", false);
        // insertAndKeep stores the server's copy as it is, so only the form's edits differ from
        // the server.
        StorageLab.getInstance().insertAndKeep(List.of(JsonMapper.mapOrder(server.order(1001))));
        OrderDetailsActivity activity = open(1001);
        // changed by the office meanwhile: a field left untouched here must not be sent back
        server.order(1001).addProperty("CONTAINER_WEIGHT", 20.0);

        click(activity, R.id.order_details_editBtn);
        // Only container and gross weight are typed; only these may be sent.
        type(activity, R.id.order_edit_container, "2");
        type(activity, R.id.order_edit_gross_weight, "120.5");
        click(activity, R.id.order_details_editSaveBtn);
        // With a container and a gross weight filled in, the confirmation announces that the order
        // will be completed.
        assertEquals("El pedido quedará completado.\n\n¿Guardar los cambios?", confirm());

        waitUntil("the saved order is shown", () -> text(activity, R.id.order_details_status).equals("Completado"));
        JsonObject stored = server.order(1001);
        // LAST_UPDATE reaching 2 shows that one update was accepted.
        assertEquals(2, stored.get("LAST_UPDATE").getAsInt());
        assertEquals(120.5, stored.get("GROSS_WEIGHT").getAsDouble(), 0);
        // The gross weight is written to UNIDADES as well, and the local quantity reads the same
        // 120.5.
        assertEquals(120.5, stored.get("UNIDADES").getAsDouble(), 0);
        assertEquals(2, stored.get("VLD_CONLOPAR_CONTENEDOR").getAsInt());
        // CONTAINER_WEIGHT keeps the office's 20.0, so the untouched field was not sent back, and
        // the screen shows the stored reply as "20.0 kg".
        assertEquals(20.0, stored.get("CONTAINER_WEIGHT").getAsDouble(), 0);
        Order local = StorageLab.getInstance().findOne(1001);
        assertEquals(120.5, local.getQuantity(), 0);
        assertEquals(20.0, local.getContainerWeight(), 0);
        assertEquals(OrderStatus.COMPLETED, local.getStatus(true));
        assertEquals("20.0 kg", text(activity, R.id.order_details_container_weight));
        assertEquals("120.5", text(activity, R.id.order_details_quantity));
    }

    @Test
    public void anUntouchedFormCancelsRejectedEditsShowTheServerMessageAndCompletedOrdersAreBlocked() {
        signIn("1234ABC", false);
        OrderDetailsActivity activity = open(1002);
        click(activity, R.id.order_details_editBtn);
        // Saving a form with no change shows no confirmation and returns straight to the details
        // view.
        click(activity, R.id.order_details_editSaveBtn);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.findViewById(R.id.order_details_editBtn).isShown());
        assertTrue(activity.findViewById(R.id.order_details_quantity).isShown());

        click(activity, R.id.order_details_editBtn);
        type(activity, R.id.order_edit_usercode, "9999ZZZ");
        click(activity, R.id.order_details_editSaveBtn);
        confirm();
        // An unknown code is refused: the server's own message becomes the toast and LAST_UPDATE
        // stays at 1.
        waitUntil("the server's message", () -> "La matrícula 9999ZZZ no existe".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.order(1002).get("LAST_UPDATE").getAsInt());
        waitUntil("the details again", () -> activity.findViewById(R.id.order_details_view).isShown());
        // Updates now fail with status 500 and no message, so the toast falls back to the fixed
        // "UNEXPETCTED ERROR" text.
        server.failUpdates(500);
        click(activity, R.id.order_details_editBtn);
        type(activity, R.id.order_edit_usercode, "5678DEF");
        click(activity, R.id.order_details_editSaveBtn);
        confirm();
        waitUntil("the details after an error with no message", () -> activity.findViewById(R.id.order_details_view).isShown());
        assertEquals("UNEXPETCTED ERROR", ShadowToast.getTextOfLatestToast());

        // Order 1006 is completed, so pressing edit opens a dialog refusing the change instead of
        // the form.
        click(open(1006), R.id.order_details_editBtn);
        assertEquals("El pedido está completado y no se puede modificar.", message(ShadowDialog.getLatestDialog()));
        // Order 1012 must open the form; only the code field's visibility is checked.
        OrderDetailsActivity forced = open(1012);
        click(forced, R.id.order_details_editBtn);
        assertTrue(forced.findViewById(R.id.order_edit_usercode).isShown());
    }

    @Test
    public void marksAndUnmarksAsDelivering() {
        signIn("1234ABC", false);
        StorageLab.getInstance().insertAndKeep(List.of(JsonMapper.mapOrder(server.order(1001))));
        OrderDetailsActivity activity = open(1001);
        Button mark = activity.findViewById(R.id.order_details_markBtn);
        // The button's label alternates between mark and unmark, and each click writes
        // IS_DELIVERING both on the server and in the stored order.
        assertEquals("Marcar en reparto", mark.getText().toString());

        mark.performClick();
        waitUntil("unmark offered", () -> mark.getText().toString().equals("Quitar de reparto"));
        // While marked, the status reads "En reparto".
        assertEquals("En reparto", text(activity, R.id.order_details_status));
        assertTrue(server.order(1001).get("IS_DELIVERING").getAsBoolean());
        assertTrue(StorageLab.getInstance().findOne(1001).isDelivering());

        mark.performClick();
        waitUntil("mark offered", () -> mark.getText().toString().equals("Marcar en reparto"));
        assertFalse(server.order(1001).get("IS_DELIVERING").getAsBoolean());
        assertFalse(StorageLab.getInstance().findOne(1001).isDelivering());
    }

    @Test
    public void recreatedTwiceWhileLoadingInEditAndInDetailsAndPrintWithoutTheOrder() {
        signIn("1234ABC", false);
        StorageLab.getInstance().insertAndKeep(List.of(JsonMapper.mapOrder(server.order(1001))));
        // Recreates twice in edit mode and then twice in the details view, each time while a load
        // is pending, and the order must still come back.
        ActivityController<OrderDetailsActivity> screen = editAndRecreateTwiceWhileLoading(1001);
        recreateTwiceWhileLoading(screen);
        waitUntil("the order again", () -> screen.get().findViewById(R.id.order_details_view).isShown());

        // No order 9999 exists: the load ends with a "NOT FOUND" toast, and printing then starts
        // no activity.
        OrderDetailsActivity missing = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.newIntent(App.getContext(), 9999)).setup().get();
        waitUntil("the load failed", () -> "NOT FOUND".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(missing).clickMenuItem(R.id.menu_order_print);
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void aFormRestoredWithoutAStoredOrderWaitsForTheLoad() {
        // No order is stored before 1006 is opened, so after recreation the form can only get its
        // data from the load.
        signIn("1234ABC", true);
        editAndRecreateTwiceWhileLoading(1006);
    }

    /** Opens the order, starts editing it, recreates the screen twice while it loads and waits for the order again. */
    private ActivityController<OrderDetailsActivity> editAndRecreateTwiceWhileLoading(int id) {
        // setup runs create, start and resume; the load itself is awaited on the next line.
        ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.newIntent(App.getContext(), id)).setup();
        waitUntil("the order", () -> screen.get().findViewById(R.id.order_details_view).isShown());
        click(screen.get(), R.id.order_details_editBtn);
        recreateTwiceWhileLoading(screen);
        waitUntil("the order again", () -> screen.get().findViewById(R.id.order_details_view).isShown());
        return screen;
    }

    /** The stand-in server answers nothing while its lock is held, so the second start finds the order still loading. */
    private void recreateTwiceWhileLoading(ActivityController<OrderDetailsActivity> screen) {
        // Both recreations happen while the lock is held, so no load can finish between them.
        synchronized (server) {
            screen.recreate();
            screen.recreate();
        }
    }

    private OrderDetailsActivity open(int id) {
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.newIntent(App.getContext(), id)).setup().get();
        // The quantity view is null until the details layout is inflated, so it is checked first
        // to avoid a NullPointerException on isShown.
        waitUntil("order " + id + " is shown", () -> activity.findViewById(R.id.order_details_quantity) != null
                && activity.findViewById(R.id.order_details_view).isShown());
        return activity;
    }

    /**
     * Sets the text directly, with no idle, so the typed value is only read when save is pressed.
     */
    private static void type(OrderDetailsActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(OrderDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click runs the work it posted, such as showing a dialog, so
     * ShadowDialog.getLatestDialog sees it.
     */
    private static void click(OrderDetailsActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Accepts the save confirmation and returns its message. */
    private static String confirm() {
        // Takes the latest dialog to be the save confirmation; the message is read before the
        // click, which dismisses the dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = message(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }
}
