/*
 * Drives MainActivity's login form against the test server. A wrong password shows red invalid
 * text and creates no session. The right one reaches OrdersFragment and stores the token and user
 * code in shared preferences. After the Session singleton is dropped and App.onCreate runs again,
 * the stored token is back and a new MainActivity goes straight to the orders. The second test
 * destroys the activity while the login answer is pending and requires that no thread throws.
 */
package com.jalrefen.conlopar.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.orders.OrdersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class AuthFragmentTest extends AppTestCase {

    @Test
    public void logInStoresTheSessionThatTheNextStartUses() {
        // Grants both storage permissions before MainActivity starts; the flow checked here runs
        // with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        waitUntil("the login form", () -> fm.findFragmentById(R.id.fragment_container) instanceof AuthFragment);
        // The form's status text, read after each attempt.
        TextView info = fm.findFragmentById(R.id.fragment_container).requireView().findViewById(R.id.loadingText);

        logIn(fm, "1234ABC", "bad");
        // The answer arrives in the background, so the red colour is polled for.
        waitUntil("the invalid text", () -> info.getCurrentTextColor() == Color.RED);
        assertEquals(App.getContext().getString(R.string.login_invalid), info.getText().toString());
        assertFalse(Session.getInstance().isLoggedIn());

        logIn(fm, "1234ABC", "1234");
        waitUntil("the orders", () -> fm.findFragmentById(R.id.fragment_container) instanceof OrdersFragment);
        String token = Session.getInstance().getToken();
        assertEquals("1234ABC", Session.getInstance().getUser().getCode());
        assertEquals(token, App.getSharedPreferences().getString(Session.SESSION_TOKEN, null));
        assertEquals("1234ABC", App.getSharedPreferences().getString(Session.SESSION_USER, null));

        // Dropping the singleton makes getInstance build a new Session. Running onCreate again
        // shows that the token comes back from the preferences.
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(token, Session.getInstance().getToken());
        FragmentManager next = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        // Waits for FirstLoadingFragment to be replaced, then requires the orders and not the
        // login form.
        waitUntil("the orders without the login", () -> !(next.findFragmentById(R.id.fragment_container) instanceof FirstLoadingFragment));
        assertTrue(next.findFragmentById(R.id.fragment_container) instanceof OrdersFragment);
    }

    @Test
    public void leavingTheScreenWhileTheLoginIsAnsweredCrashesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fm = main.get().getSupportFragmentManager();
        waitUntil("the login form", () -> fm.findFragmentById(R.id.fragment_container) instanceof AuthFragment);

        List<Throwable> crashes = uncaughtDuring(() -> {
            // The server answers once the user has left
            synchronized (server) {
                // Holding the server's lock over the click and the teardown keeps the answer back
                // until the activity is destroyed.
                logIn(fm, "1234ABC", "1234");
                main.pause().stop().destroy();
            }
            // The late answer is still handled and stores the session. The extra 300 ms lets the
            // rest of its handling run, so any crash is caught inside the block.
            waitUntil("the session is stored", () -> App.getSharedPreferences().getString(Session.SESSION_TOKEN, null) != null);
            long stored = System.currentTimeMillis();
            waitUntil("the answer's handling is over", () -> System.currentTimeMillis() > stored + 300);
        });
        // An empty list means no thread threw while the block ran.
        assertEquals(List.of(), crashes);
    }

    private static void logIn(FragmentManager fm, String user, String password) {
        // requireView throws when the fragment has no view, so the login form must be the fragment
        // on show.
        android.view.View form = fm.findFragmentById(R.id.fragment_container).requireView();
        ((EditText) form.findViewById(R.id.editUserCode)).setText(user);
        ((EditText) form.findViewById(R.id.editPassword)).setText(password);
        form.findViewById(R.id.loginButton).performClick();
    }
}
