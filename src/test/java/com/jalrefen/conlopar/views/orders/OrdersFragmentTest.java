/*
 * Drives the orders list screen of MainActivity under Robolectric, against the server held by
 * AppTestCase, and checks what the list shows, how it pages, how a failed load ends and what the
 * menu does. Each test signs in first, then starts the screen, then polls with waitUntil, because
 * loads finish away from the main thread. server.drop turns a path's failure on and must be turned
 * off again before the next request is expected to succeed. OrdersFilter.lastQuery and
 * OrdersFilter.usercode are static state that these tests both read and set.
 */
package com.jalrefen.conlopar.views.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.AuthFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrdersFragmentTest extends AppTestCase {

    @Test
    public void listShowsTheServerTotalsAndLoadsTheNextPageAtItsEnd() {
        signIn("1234ABC", false);
        MainActivity activity = startOrdersScreen();
        View screen = activity.findViewById(android.R.id.content);
        RecyclerView list = screen.findViewById(R.id.ordersList);
        // A page holds 20 rows, so the wait ends once the adapter exists and the first page has
        // filled it, while the totals below still report all 22 orders the server has.
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // Exactly one list request is logged, so the first page was not fetched twice.
        assertEquals(1, LogHandler.readLines().stream().filter(l -> l.contains("Obteniendo listado de pedidos")).count());
        assertEquals("22", text(screen, R.id.filter_num_results));
        assertEquals("6", text(screen, R.id.filter_summary_completed));
        // The weight total uses a space as thousands separator, so 1817 shows as "1 817 kg".
        assertEquals("1 817 kg", text(screen, R.id.filter_summary_weight));

        // The next /orders request fails, so the page at offset 20 is asked for and lost, and the
        // loading-more footer must be hidden again afterwards.
        server.drop("/orders", true);
        list.smoothScrollToPosition(19);
        View more = screen.findViewById(R.id.orders_loading_more);
        // The offset of 20 in the last query sent equals the number of rows already shown.
        waitUntil("the failed page", () -> OrdersFilter.lastQuery.contains("&offset=20") && more.getVisibility() == View.GONE);
        server.drop("/orders", false);
        // Going back to the top and idling the main looper makes the next scroll to row 19 reach
        // the end anew, which retries the lost page.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(19);
        // 20 + 2 = 22 rows: the retried page brings the last two orders the totals announced.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 22);
        assertTrue(OrdersFilter.lastQuery.contains("&offset=20"));
    }

    @Test
    public void aFailedFirstLoadEndsWithAMessage() {
        signIn("1234ABC", false);
        // The very first request fails, so no row ever arrives.
        server.drop("/orders", true);
        View screen = startOrdersScreen().findViewById(android.R.id.content);
        waitUntil("the not-found view", () -> screen.findViewById(R.id.notFoundContainer).isShown());
        // After the failure the loading spinner is hidden and a toast has been shown next to the
        // not-found view.
        assertFalse(screen.findViewById(R.id.orders_loading).isShown());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void officeOpensTheBrowserAndLogoutClearsEverything() {
        signIn("ADMIN", true);
        // A filter code is set beforehand so that logout can be seen resetting it to an empty
        // string.
        OrdersFilter.usercode = "5678DEF";
        MainActivity activity = startOrdersScreen();
        FragmentManager fm = activity.getSupportFragmentManager();
        OrdersFragment orders = (OrdersFragment) fm.findFragmentById(R.id.fragment_container);
        // Waits until the loaded orders are written to local storage, so the later count of zero
        // shows that logout deleted them.
        waitUntil("the orders stored", () -> !StorageLab.getInstance().findAll().isEmpty());
        waitUntil("the menu", () -> orders.mainMenu != null);
        // The office item is visible for this sign-in with "ADMIN" and true.
        assertTrue(orders.mainMenu.findItem(R.id.menu_user_office).isVisible());

        shadowOf(activity).clickMenuItem(R.id.menu_user_office);
        Intent office = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, office.getAction());
        // Only the action and an http or https scheme are checked, not the address itself.
        assertTrue(office.getData().getScheme().startsWith("http"));

        shadowOf(activity).clickMenuItem(R.id.menu_user_logout);
        // Preferences, session, filter code and stored orders are checked right after the click,
        // with no wait, while the switch to the login fragment is awaited.
        assertTrue(App.getSharedPreferences().getAll().isEmpty());
        assertFalse(Session.getInstance().isLoggedIn());
        assertEquals("", OrdersFilter.usercode);
        assertEquals(0, StorageLab.getInstance().findAll().size());
        waitUntil("the login form", () -> fm.findFragmentById(R.id.fragment_container) instanceof AuthFragment);
        assertTrue(activity.findViewById(R.id.loginButton).isShown());

        // Recreating the activity after logout must not bring the orders fragment back: every
        // restored fragment is an AuthFragment.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate replaces the activity instance, so the new one is taken from
        // App.getCurrentActivity.
        MainActivity turned = (MainActivity) App.getCurrentActivity().get();
        waitUntil("the login form alone", () -> turned.getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> f instanceof AuthFragment) && turned.findViewById(R.id.loginButton).isShown());
    }

    /**
     * Reads the displayed text of the TextView with that id under the given view.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
