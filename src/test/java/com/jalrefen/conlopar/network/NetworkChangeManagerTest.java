/*
 * Checks that NetworkChangeManager broadcasts the first check's result, and afterwards only
 * changes. A connectivity broadcast makes its receiver resend the current state to every listener,
 * including one registered later. check() runs the body of NetworkCheckerThread's inner checker
 * thread directly on the test thread, so each check has finished when it returns.
 */
package com.jalrefen.conlopar.network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.AppTestCase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeManagerTest extends AppTestCase {

    @Test
    public void theFirstResultThenOnlyChangesAreBroadcastAndTheReceiverResendsTheState() throws Exception {
        // A copy-on-write list, because the app's own checker threads may add to it at the same
        // time.
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        // One that leaves as it hears, before one that must hear all the same
        NetworkChangeManager.register(new INetworkChanger() {
            @Override
            public void onNetworkChange(boolean isConnected) {
                NetworkChangeManager.unregister(this);
            }
        }, false);
        // Registered first, so that the app's own checks running meanwhile broadcast to it too
        NetworkChangeManager.register(heard::add, false);
        // Resetting FIRST_TIME makes the next check count as the first, whatever checks ran
        // earlier.
        ReflectionHelpers.setStaticField(NetworkChangeManager.class, "FIRST_TIME", true);
        check();
        check();
        // Two checks with the same result give one broadcast.
        assertEquals(List.of(true), heard);

        List<Boolean> late = new ArrayList<>();
        // Registered with the one-argument form; it still hears the state that the receiver
        // resends.
        NetworkChangeManager.register(late::add);
        App.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver's resend arrives asynchronously, so it is polled for.
        waitUntil("the state again", () -> heard.size() == 2);
        assertEquals(List.of(true, true), heard);
        assertEquals(List.of(true, true), late);
    }

    /** One check of NetworkCheckerThread's, run here. */
    private static void check() throws Exception {
        ((Thread) ReflectionHelpers.callConstructor(Class.forName(NetworkCheckerThread.class.getName() + "$InternetCheckerThread"),
                ReflectionHelpers.ClassParameter.from(NetworkCheckerThread.class, new NetworkCheckerThread()))).run();
    }
}
