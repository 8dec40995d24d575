/*
 * Exercises the filter panel above the orders list: status, date and user code choices, sorting
 * and the show/hide animation. Each change is checked through the query sent
 * (OrdersFilter.lastQuery), the result count and the first row. The screen field is set once a
 * test starts the orders screen and every helper reads it, so helpers must not run before that.
 * waitForList ties the three signals together: a list counts as loaded only when the query
 * matches, the count matches and the loading spinner is gone.
 */
package com.jalrefen.conlopar.views.orders.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.views.orders.OrdersFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class OrdersFilterFragmentTest extends AppTestCase {
    private View screen;

    @Test
    public void panelFiltersAndSortsTheList() {
        signIn("ADMIN", true);
        MainActivity activity = startOrdersScreen();
        screen = activity.findViewById(android.R.id.content);
        OrdersFragment list = (OrdersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // 38 uncompleted orders; the first page asks for limit 20 at offset 0.
        waitForList("38", "?status=UNCOMPLETED&limit=20&offset=0");
        RecyclerView cards = screen.findViewById(R.id.ordersList);
        cards.smoothScrollToPosition(19);
        // Scrolling to row 19 brings the remaining 18 rows: 20 + 18 = 38.
        waitUntil("the second page", () -> list.orders.size() == 38);
        select(R.id.filter_opt_status, OrderStatus.ANY.ordinal());
        // A new status starts again at offset 0 and replaces the list, so the next page gives 20 +
        // 20 = 40 of 46.
        waitForList("46", "?status=ANY&limit=20&offset=0");
        cards.smoothScrollToPosition(19);
        waitUntil("the next page from the new filter's start", () -> list.orders.size() == 40);

        View panel = screen.findViewById(R.id.filter_container);
        Button toggle = screen.findViewById(R.id.filter_toggle_button);
        toggle.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel fades in; the target alpha is read reflectively from the animation's mToAlpha
        // field.
        assertEquals(1f, ReflectionHelpers.<Float>getField(panel.getAnimation(), "mToAlpha"), 0);
        assertEquals("Ocultar filtros", toggle.getText().toString());
        // Idling lets the fade-in run before the panel's controls are used.
        shadowOf(Looper.getMainLooper()).idle();

        select(R.id.filter_opt_status, OrderStatus.COMPLETED.ordinal());
        waitForList("8", "?status=COMPLETED&limit=20&offset=0");

        AlertDialog date = open(R.id.filter_opt_date);
        ((DatePicker) date.findViewById(R.id.dialog_date_picker)).updateDate(2024, 4, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForList("4", "?status=COMPLETED&date=2024-05-14&limit=20&offset=0");
        assertEquals("14/05/2024", text(R.id.filter_opt_date));
        // The neutral button clears the date, so the query drops its date parameter and the label
        // returns to "Cualquier fecha".
        open(R.id.filter_opt_date).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitForList("8", "?status=COMPLETED&limit=20&offset=0");
        assertEquals("Cualquier fecha", text(R.id.filter_opt_date));

        AlertDialog codes = open(R.id.filter_opt_user);
        Spinner codeSpinner = codes.findViewById(R.id.dialog_filter_usercode_selector);
        // The spinner fills from /users asynchronously; 4 entries are expected, and position 2 is
        // the code 5678DEF.
        waitUntil("the codes from /users", () -> codeSpinner.getCount() == 4);
        codeSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        codes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForList("2", "?status=COMPLETED&limit=20&offset=0&usercode=5678DEF");
        assertEquals("5678DEF", text(R.id.filter_opt_user));

        select(R.id.filter_sort_options, 2);
        // Option 2 sorts by VLD_LIN_NUMDOC with sort-asc=0, so 23063 comes first; option 1 sorts
        // ascending and puts 23043 first.
        waitForList("2", "?status=COMPLETED&limit=20&offset=0&usercode=5678DEF&sort=VLD_LIN_NUMDOC&sort-asc=0");
        assertEquals(23063, list.orders.get(0).getOrderNum());
        select(R.id.filter_sort_options, 1);
        waitForList("2", "?status=COMPLETED&limit=20&offset=0&usercode=5678DEF&sort=VLD_LIN_NUMDOC&sort-asc=1");
        assertEquals(23043, list.orders.get(0).getOrderNum());

        Order edited = StorageLab.getInstance().findWhere("VLD_CONLOPAR_MATRICULA = ?", new String[]{"5678DEF"}).get(0);
        // Storing one listed order again with update(..., true) marks it as changed locally.
        StorageLab.getInstance().update(edited, true);
        String query = OrdersFilter.lastQuery;
        // The UNSYNCHRONIZED status is served from local storage at once, with no request:
        // lastQuery is unchanged and no wait is needed.
        select(R.id.filter_opt_status, OrderStatus.UNSYNCHRONIZED.ordinal());
        assertFalse(list.orders.isEmpty());
        assertTrue(list.orders.stream().allMatch(o -> o.getId() == edited.getId()));
        assertEquals("" + list.orders.size(), text(R.id.filter_num_results));
        assertEquals(query, OrdersFilter.lastQuery);
        select(R.id.filter_opt_status, OrderStatus.COMPLETED.ordinal());
        // Going back to COMPLETED sends the earlier query again.
        waitForList("2", query);

        toggle.performClick();
        assertEquals(0f, ReflectionHelpers.<Float>getField(panel.getAnimation(), "mToAlpha"), 0);
        // The panel is only hidden once the fade-out ends, so the looper is advanced in 100 ms
        // steps until it is GONE.
        waitUntil("the panel hidden", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return panel.getVisibility() == View.GONE;
        });
        assertEquals("Mostrar filtros", toggle.getText().toString());
    }

    @Test
    public void codeDialogKeepsTheStoredCodeWhenTheCodesFail() {
        signIn("ADMIN", true);
        // A stored code plus failing /users: the dialog must fall back to a field prefilled with
        // the stored code, and confirming keeps it.
        OrdersFilter.usercode = "5678DEF";
        server.drop("/users", true);
        screen = startOrdersScreen().findViewById(android.R.id.content);
        AlertDialog codes;
        synchronized (server) { // its requests wait until the dialog is laid out
            codes = open(R.id.filter_opt_user);
        }
        EditText typed = codes.findViewById(R.id.dialog_filter_usercode);
        // A height above zero means the field was laid out, not only made visible.
        waitUntil("the code field", () -> typed.isShown() && typed.getHeight() > 0);
        assertEquals("5678DEF", typed.getText().toString());
        codes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5678DEF", OrdersFilter.usercode);
    }

    private void waitForList(String total, String query) {
        waitUntil("the list for " + query, () -> query.equals(OrdersFilter.lastQuery)
                && total.equals(text(R.id.filter_num_results)) && screen.findViewById(R.id.orders_loading).getVisibility() == View.GONE);
    }

    /**
     * Idling delivers the selection to its listener before the caller checks the list.
     */
    private void select(int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the latest dialog, as the platform AlertDialog, after the click's posted work has
     * run.
     */
    private AlertDialog open(int button) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
