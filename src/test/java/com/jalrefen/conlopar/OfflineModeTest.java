/*
 * Tests that switch connectivity with setOnline while activities are open, and check how each
 * screen follows. The first test opens login, orders and details, goes offline, and expects the
 * error bar on all three, a hidden mark button and a list rebuilt from stored data. Back online,
 * it expects the server's changed text. The second test edits an order offline and checks that it
 * is stored unsynchronized and marked on the details, the card and the sync icon. card, text and
 * offlineBar read what the tests assert on.
 */
package com.jalrefen.conlopar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.views.AuthFragment;
import com.jalrefen.conlopar.views.orders.OrdersFragment;
import com.jalrefen.conlopar.views.orders.details.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Offline mode as NetworkCheckerThread switches it: the orders, details and login screens. */
public class OfflineModeTest extends AppTestCase {

    @Test
    public void goingOfflineShowsTheErrorBarAndTheStoredOrdersUntilBackOnline() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the login form", () -> login.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AuthFragment);
        // The login activity stays open without a session, so the offline bar is also checked on a
        // screen that has no orders.
        signIn("1234ABC", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the orders", () -> card(main) != null);
        RecyclerView list = main.findViewById(R.id.ordersList);
        // Scrolling toward the end of the loaded rows makes the list fetch more; the test expects
        // 22 rows once the second page is in.
        list.smoothScrollToPosition(19);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 22);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.newIntent(main, 1001)).setup().get();
        View mark = details.findViewById(R.id.order_details_markBtn);
        waitUntil("the details", mark::isShown);
        // Changed only on the server, so the stored copy keeps the old description, and the card's
        // text shows which source the list is using.
        server.order(1001).addProperty("DESCLIN", "Cambiada en el servidor");
        // Kept so the switch to stored data can be detected by the list getting a different
        // adapter.
        RecyclerView.Adapter<?> online = list.getAdapter();

        setOnline(false);
        // All three activities must switch, not only the one in front.
        waitUntil("the error bars", () -> offlineBar(main) && offlineBar(details) && offlineBar(login));
        assertFalse(mark.isShown());
        waitUntil("the stored orders", () -> card(main) != null
                && list.getAdapter() != online);
        // Offline, the card shows the description stored before the server change.
        assertEquals("Retirada de cadáver bovino", text(card(main), R.id.order_description));
        // A details screen opened while offline must also use stored data and show no mark button.
        OrderDetailsActivity stored = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.newIntent(main, 1001)).setup().get();
        assertEquals("Retirada de cadáver bovino", text(stored.getWindow().getDecorView(), R.id.order_details_desc));
        assertFalse(stored.findViewById(R.id.order_details_markBtn).isShown());

        setOnline(true);
        // Back online, the list reloads from the server, so the first card shows the changed
        // description.
        waitUntil("the server's orders", () -> card(main) != null
                && text(card(main), R.id.order_description).equals("Cambiada en el servidor"));
        assertFalse(offlineBar(main) || offlineBar(details));
        assertTrue(mark.isShown());
        assertFalse(login.getSupportActionBar().isShowing());
    }

    @Test
    public void anOfflineSaveIsStoredToSyncAndMarkedOnTheDetailsTheCardAndTheMenu() throws Exception {
        signIn("1234ABC", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the orders", () -> card(main) != null);
        card(main).performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View mark = details.findViewById(R.id.order_details_markBtn);
        waitUntil("the details", mark::isShown);

        setOnline(false);
        waitUntil("the mark button hidden", () -> !mark.isShown());
        details.findViewById(R.id.order_details_editBtn).performClick();
        // findViewById returns null until the edit form is inflated.
        waitUntil("the edit form", () -> details.findViewById(R.id.order_edit_container) != null);
        ((EditText) details.findViewById(R.id.order_edit_container)).setText("2");
        // Saving asks for confirmation, and the positive button of the latest dialog accepts it.
        details.findViewById(R.id.order_details_editSaveBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("the details' unsync badge", () -> details.findViewById(R.id.order_details_status_unsync).isShown());
        // Read back from storage to show that the edit was kept locally and not only displayed.
        Order stored = StorageLab.getInstance().findOne(1001);
        assertEquals(OrderStatus.UNSYNCHRONIZED, stored.getStatus(true));
        assertEquals(2, stored.getContainer());

        setOnline(true);
        OrdersFragment orders = (OrdersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Drawables are compared by their constant state, because getDrawable returns a new
        // instance on each call.
        waitUntil("the card's unsync badge and the marked sync icon", () -> card(main) != null
                && card(main).findViewById(R.id.order_status_unsync).isShown()
                && orders.mainMenu.findItem(R.id.menu_sync).getIcon().getConstantState()
                == main.getDrawable(R.drawable.icon_sync_marked_white).getConstantState());
    }

    /**
     * The view of the list's first row, or null while the list or that row is not laid out yet.
     */
    private static View card(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.ordersList);
        RecyclerView.ViewHolder card = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return card == null ? null : card.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * True only when the bar is showing with a custom view whose first child is a TextView reading
     * no_internet_connection. The casts require that layout.
     */
    private static boolean offlineBar(AppCompatActivity a) {
        ActionBar bar = a.getSupportActionBar();
        return bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0
                && a.getString(R.string.no_internet_connection).equals(
                ((TextView) ((ViewGroup) bar.getCustomView()).getChildAt(0)).getText().toString());
    }
}
