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

public class SynchronizeDialogTest extends AppTestCase {

    @Test
    public void unsyncedOrdersAreSentWithAllTheirFieldsAndLeaveTheDialogEmpty() throws Exception {
        signIn("1234ABC", false);
        for (int id : new int[]{1001, 1002}) {
            Order local = JsonMapper.mapOrder(server.order(id));
            local.setContainer(2);
            StorageLab.getInstance().insert(local, true);
            server.order(id).addProperty("GROSS_WEIGHT", 50.0);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the orders", () -> main.findViewById(R.id.ordersList) != null
                && ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter() != null);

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
        assertEquals(0, server.order(1002).get("GROSS_WEIGHT").getAsDouble(), 0);

        OrdersFragment orders = (OrdersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView.Adapter<?> list = ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter();
        orders.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sync));
        waitUntil("the dialog", () -> main.getSupportFragmentManager().findFragmentByTag(SynchronizeDialog.DIALOG_KEY) != null);
        Dialog dialog = ((SynchronizeDialog) main.getSupportFragmentManager().findFragmentByTag(SynchronizeDialog.DIALOG_KEY)).getDialog();
        waitUntil("the server's copy", () -> row(dialog) != null && text(row(dialog), R.id.sync_remote_gross_weight).equals("50.0"));
        View row = row(dialog);
        assertEquals("#" + server.order(1001).get("VLD_LIN_NUMDOC").getAsInt(), text(row, R.id.sync_order_num));
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.sync_results_num));
        assertTrue(green(row, R.id.sync_local_container) && green(row, R.id.sync_remote_container)
                && green(row, R.id.sync_local_gross_weight) && green(row, R.id.sync_remote_gross_weight));
        assertFalse(green(row, R.id.sync_local_usercode) || green(row, R.id.sync_remote_quantity));

        row.findViewById(R.id.sync_save_local).performClick();
        waitUntil("the not-found view", () -> dialog.findViewById(R.id.sync_not_found).isShown());
        assertEquals(2, server.order(1001).get("VLD_CONLOPAR_CONTENEDOR").getAsInt());
        assertEquals(OrderStatus.UNCOMPLETED, StorageLab.getInstance().findOne(1001).getStatus(true));
        waitUntil("the reloaded list", () -> ((RecyclerView) main.findViewById(R.id.ordersList)).getAdapter() != list);
        assertTrue(orders.mainMenu.findItem(R.id.menu_sync).getIcon().getConstantState()
                == main.getDrawable(R.drawable.icon_sync_white).getConstantState());
    }

    private static View row(Dialog dialog) {
        RecyclerView.ViewHolder h = ((RecyclerView) dialog.findViewById(R.id.sync_orders_rv)).findViewHolderForAdapterPosition(0);
        return h == null ? null : h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean green(View row, int id) {
        View v = row.findViewById(id);
        return v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == v.getContext().getColor(R.color.lightgreen);
    }
}
