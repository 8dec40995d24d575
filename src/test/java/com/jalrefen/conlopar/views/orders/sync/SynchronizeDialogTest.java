/*
 * Checks the dialog that lists locally changed orders next to the server's copy and lets each one
 * be uploaded; it is opened from the orders screen's menu_sync item. Orders stored with
 * insert(..., true) count as unsynchronized, while server.order changes the server side to create
 * differences. The dialog fetches each row's server copy separately, so tests poll the rows until
 * their remote fields fill. After a successful upload the row leaves the dialog, and closing the
 * dialog reloads the orders list, seen as a new adapter instance.
 */
package com.jalrefen.conlopar.views.orders.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;
import com.jalrefen.conlopar.views.orders.OrdersFragment;
import com.jalrefen.conlopar.views.orders.details.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SynchronizeDialogTest extends AppTestCase {

    @Test
    public void unsyncedOrdersAreSentWithAllTheirFieldsAndLeaveTheDialogEmpty() throws Exception {
        signIn("1234ABC", false);
        // Both orders get container 2 locally while the server's gross weight becomes 50.0, so
        // each side has one changed field.
        for (int id : new int[]{1001, 1002}) {
            Order local = JsonMapper.mapOrder(server.order(id));
            local.setContainer(2);
            StorageLab.getInstance().insert(local, true);
            server.order(id).addProperty("GROSS_WEIGHT", 50.0);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the orders", () -> main.findViewById(R.id.ordersList) != null
                && ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter() != null);

        // Order 1002 is saved through its details screen first, so only 1001 is left for the
        // dialog.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.newIntent(main, 1002)).setup().get();
        View badge = details.findViewById(R.id.order_details_status_unsync);
        waitUntil("the details with the local edit", () -> badge.getVisibility() == View.VISIBLE);
        details.findViewById(R.id.order_details_editBtn).performClick();
        waitUntil("the edit form", () -> details.findViewById(R.id.order_edit_container) != null);
        details.findViewById(R.id.order_details_editSaveBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the saved details", () -> badge.getVisibility() == View.GONE);
        assertEquals(2, server.order(1002).get("VLD_CONLOPAR_CONTENEDOR").getAsInt());
        // The whole local order is sent: the server's container becomes 2 and its 50.0 gross
        // weight is overwritten by the local 0.
        assertEquals(0, server.order(1002).get("GROSS_WEIGHT").getAsDouble(), 0);

        OrdersFragment orders = (OrdersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView.Adapter<?> list = ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter();
        // The fragment's menu handler is called directly with a RoboMenuItem.
        orders.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sync));
        waitUntil("the dialog", () -> main.getSupportFragmentManager().findFragmentByTag(SynchronizeDialog.DIALOG_KEY) != null);
        Dialog dialog = ((SynchronizeDialog) main.getSupportFragmentManager().findFragmentByTag(SynchronizeDialog.DIALOG_KEY)).getDialog();
        // Row 0 is the only row; the wait ends once its remote gross weight shows the server's
        // 50.0.
        waitUntil("the server's copy", () -> row(dialog) != null && text(row(dialog), R.id.sync_remote_gross_weight).equals("50.0"));
        View row = row(dialog);
        assertEquals("#" + server.order(1001).get("VLD_LIN_NUMDOC").getAsInt(), text(row, R.id.sync_order_num));
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.sync_results_num));
        // Green marks the fields that differ between the copies: container and gross weight on
        // both sides, not usercode or quantity.
        assertTrue(green(row, R.id.sync_local_container) && green(row, R.id.sync_remote_container)
                && green(row, R.id.sync_local_gross_weight) && green(row, R.id.sync_remote_gross_weight));
        assertFalse(green(row, R.id.sync_local_usercode) || green(row, R.id.sync_remote_quantity));

        // With uploads failing nothing visible changes, so pause gives the request a second; the
        // order stays UNSYNCHRONIZED and its row stays shown.
        server.failUpdates(500);
        row.findViewById(R.id.sync_save_local).performClick();
        pause();
        assertEquals(OrderStatus.UNSYNCHRONIZED, StorageLab.getInstance().findOne(1001).getStatus(true));
        assertTrue(row.isShown());

        server.failUpdates(0);
        row.findViewById(R.id.sync_save_local).performClick();
        // On success the row leaves, the dialog shows its empty view, the server holds container 2
        // and the local status falls back to UNCOMPLETED.
        waitUntil("the not-found view", () -> dialog.findViewById(R.id.sync_not_found).isShown());
        assertEquals(2, server.order(1001).get("VLD_CONLOPAR_CONTENEDOR").getAsInt());
        assertEquals(OrderStatus.UNCOMPLETED, StorageLab.getInstance().findOne(1001).getStatus(true));
        waitUntil("the reloaded list", () -> ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter() != list);
        // With nothing left to upload, the sync icon is the white one, compared by drawable
        // constant state.
        assertTrue(orders.mainMenu.findItem(R.id.menu_sync).getIcon().getConstantState()
                == main.getDrawable(R.drawable.icon_sync_white).getConstantState());
    }

    @Test
    public void scrolledRowsShowOnlyTheirOwnOrderAndAnUploadGoesOnAfterClosing() {
        signIn("1234ABC", false);
        // rows 0-3 changed here, 4-7 as the server has them, 8-11 no longer on the server
        for (int i = 0; i < 12; i++) {
            // i % 8 reuses orders 1001 to 1008, and rows 8 to 11 get ids 9008 to 9011.
            Order local = JsonMapper.mapOrder(server.order(1001 + i % 8));
            local.setContainer(i < 4 ? 2 : local.getContainer());
            local.setId(i < 8 ? local.getId() : 9000 + i);
            StorageLab.getInstance().insert(local, true);
        }
        MainActivity main = startOrdersScreen();
        OrdersFragment orders = (OrdersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView.Adapter<?> list = ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter();
        orders.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sync));
        waitUntil("the dialog", () -> main.getSupportFragmentManager().findFragmentByTag(SynchronizeDialog.DIALOG_KEY) != null);
        RecyclerView rv = ((SynchronizeDialog) main.getSupportFragmentManager().findFragmentByTag(SynchronizeDialog.DIALOG_KEY))
                .getDialog().findViewById(R.id.sync_orders_rv);
        // Scrolls in 150 px steps until row 4 is first, waiting before each step until every
        // visible row shows its server copy.
        while (((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() < 4) {
            waitUntil("the server's copies", () -> rows(rv).stream().allMatch(r -> !text(r, R.id.sync_remote_usercode).isEmpty()));
            rv.scrollBy(0, 150);
        }
        waitUntil("the server's copies", () -> rows(rv).stream().allMatch(r -> !text(r, R.id.sync_remote_usercode).isEmpty()));
        for (View row : rows(rv)) {
            // None of the rows visible from row 4 on shows a container difference.
            assertFalse(green(row, R.id.sync_local_container) || green(row, R.id.sync_remote_container));
        }

        // the stand-in server answers nothing while its lock is held: rows rebound before their lookups end
        synchronized (server) {
            scrollTo(rv, 0);
            scrollTo(rv, 11);
        }
        pause();
        for (View row : rows(rv)) {
            // A second later the rows rebound during the lock still show an empty remote code, so
            // no late answer for an earlier order was written into a reused row.
            assertEquals("", text(row, R.id.sync_remote_usercode));
        }

        scrollTo(rv, 4);
        // closed while the upload runs
        synchronized (server) {
            // The upload of row 4 starts and the dialog closes before the server can answer; the
            // list reloads afterwards, so the upload went on.
            rows(rv).get(0).findViewById(R.id.sync_save_local).performClick();
            rv.getRootView().findViewById(R.id.sync_close).performClick();
            waitUntil("the dialog closed", () -> main.getSupportFragmentManager().findFragmentByTag(SynchronizeDialog.DIALOG_KEY) == null);
        }
        waitUntil("the reloaded list", () -> ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter() != list);
    }

    private static void scrollTo(RecyclerView rv, int position) {
        rv.smoothScrollToPosition(position);
        // Waits until the row is bound and scrolling has stopped.
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The rows on screen, from the first. */
    private static List<View> rows(RecyclerView rv) {
        List<View> rows = new ArrayList<>();
        // Child views follow layout order, which is the visible order from the top.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** Lets the app's threads answer for a second. */
    private static void pause() {
        // Waits by wall-clock time, not looper time, so the app's other threads get a real second
        // to run.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    private static View row(Dialog dialog) {
        RecyclerView.ViewHolder h = ((RecyclerView) dialog.findViewById(R.id.sync_orders_rv)).findViewHolderForAdapterPosition(0);
        // Null until row 0 is bound.
        return h == null ? null : h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean green(View row, int id) {
        View v = row.findViewById(id);
        // A field counts as green only if its background is a ColorDrawable of exactly
        // R.color.lightgreen.
        return v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == v.getContext().getColor(R.color.lightgreen);
    }
}
