/*
 * Checks how SessionCheckerCallback treats server answers. A session that has ended is logged out
 * as soon as the app starts, and the dialog then leads back to the login. Failures and every code
 * except 403 are passed on unchanged to the wrapped callback, while a 403 is kept back, logs the
 * user out and shows a dialog.
 */
package com.jalrefen.conlopar.api.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.AuthFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class SessionCheckerCallbackTest extends AppTestCase {

    @Test
    public void aSessionThatExpiredWhileClosedLogsOutAtTheStartAndGoesBackToTheLogin() throws IOException {
        signIn("1234ABC", false);
        // Resetting the test server makes the session stored by signIn stale, so MainActivity's
        // start-up request is answered as expired.
        server.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog follows a background answer, so it is polled for instead of expected straight
        // after setup.
        waitUntil("the expiry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(App.getContext().getString(R.string.session_expired), shadowOf(dialog).getTitle().toString());
        // The logout has already happened before any button is pressed, and the preferences are
        // emptied completely, not only of the token.
        assertFalse(Session.getInstance().isLoggedIn());
        assertTrue(App.getSharedPreferences().getAll().isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, which starts the login
        // activity, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the intent is fed into a fresh
        // MainActivity to see the login form.
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class, login).setup().get().getSupportFragmentManager();
        waitUntil("the login form", () -> fm.findFragmentById(R.id.fragment_container) instanceof AuthFragment);
    }

    @Test
    public void only403IsNotHandedOn() {
        signIn("1234ABC", false);
        // A live activity is set up before any 403 arrives, since that path ends with a dialog
        // showing.
        Robolectric.buildActivity(Activity.class).setup();
        List<Object> handedOn = new ArrayList<>();
        SessionCheckerCallback checker = new SessionCheckerCallback(new IRestApiCallback() {
            public void onResponse(Response response) { handedOn.add(response.code()); }
            public void onFailure(IOException e) { handedOn.add(e); }
        });
        IOException failure = new IOException("sin red");

        checker.onFailure(failure);
        checker.onResponse(response(404));
        // Both pass through in arrival order and untouched: the same IOException instance, then
        // the code 404.
        assertEquals(List.of(failure, 404), handedOn);
        assertTrue(Session.getInstance().isLoggedIn());

        checker.onResponse(response(403));
        // The 403 handling finishes on the main thread, so the looper is idled before the logout
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Still two entries, so the 403 was not handed to the wrapped callback.
        assertEquals(2, handedOn.size());
        assertFalse(Session.getInstance().isLoggedIn());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * OkHttp's builder needs a request, protocol, code and non-null message; an empty message is
     * enough here.
     */
    private static Response response(int code) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").build();
    }
}
