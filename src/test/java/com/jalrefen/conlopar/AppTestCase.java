/*
 * Before each test it starts and resets a server on the port of conlopar.api.url, reports the
 * network online, clears NetworkChangeManager's listeners and flags and the app's static
 * instances, points the log file at the app's files dir and restores the order filter. After each
 * test it brings the network back online. Helpers let subclasses sign in, start the app at the
 * orders screen, switch connectivity, collect uncaught exceptions and drive the main looper until
 * a condition holds.
 */
package com.jalrefen.conlopar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.models.User;
import com.jalrefen.conlopar.network.INetworkChanger;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.orders.OrdersFragment;
import com.jalrefen.conlopar.views.orders.filter.OrdersFilterByCodeDialog;
import com.jalrefen.conlopar.views.printer.PrinterDevice;
import com.jalrefen.conlopar.storage.StorageLab;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.ApiServer;

/**
 * Base of the app's tests: the stand-in server of stubs/server on the port that conlopar.api.url
 * names, this machine online for NetworkCheckerThread (through the jdk.net.hosts.file that the
 * build sets), and the app's process-wide state as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** Keeps NetworkCheckerThread checking every few seconds, instead of spinning, between tests. */
    private static final INetworkChanger KEEP_CHECKING = isConnected -> {};

    /**
     * Set by resetApp before each test; signIn asks it for tokens, and subclasses change its
     * orders.
     */
    protected ApiServer server;

    @Before
    public void resetApp() throws IOException {
        // Only the port of conlopar.api.url is used; reset runs before every test.
        server = ApiServer.start(URI.create(System.getProperty("conlopar.api.url")).getPort());
        server.reset();
        setOnline(true);

        // The static list is cleared in place, so listeners left by earlier tests' activities stop
        // receiving changes, and KEEP_CHECKING becomes the only one.
        List<INetworkChanger> listeners = ReflectionHelpers.getStaticField(NetworkChangeManager.class, "list");
        listeners.clear();
        listeners.add(KEEP_CHECKING);
        // Tests start as if the first connectivity result had already come in as online;
        // AppStartTest sets FIRST_TIME back to true when it needs the first start.
        ReflectionHelpers.setStaticField(NetworkChangeManager.class, "FIRST_TIME", false);
        ReflectionHelpers.setStaticField(NetworkChangeManager.class, "IS_CONNECTED", true);

        // Static instances are dropped so that state from one test does not carry into the next.
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        ReflectionHelpers.setStaticField(StorageLab.class, "sStorageLab", null);
        ReflectionHelpers.setStaticField(OrdersFilterByCodeDialog.class, "mAdapterUsercodeSelector", null);
        ReflectionHelpers.setStaticField(PrinterDevice.class, "instance", null);
        // Recomputed for each test from the current application context's files dir.
        LogHandler.logFile = new File(App.getContext().getFilesDir(), "conlopar.log");
        OrdersFilter.setAsDefault();
        OrdersFilter.lastQuery = "";
    }

    @After
    public void backOnline() throws IOException {
        setOnline(true);
    }

    /** Points www.google.com, the name NetworkCheckerThread resolves, at this machine or nowhere. */
    protected static void setOnline(boolean online) throws IOException {
        // Written beside it and moved, so that a lookup never reads a half-written file
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file"));
        // Online writes a single mapping to 127.0.0.1. Offline writes an empty file, so the
        // checked name no longer resolves.
        Path written = Files.writeString(Paths.get(hosts + ".new"), online ? "127.0.0.1 www.google.com\n" : "");
        // REPLACE_EXISTING is needed because the hosts file is already there after the first call;
        // ATOMIC_MOVE throws if the file system cannot rename atomically.
        Files.move(written, hosts, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** A session as AuthFragment stores it, with a token that the server gave. */
    protected void signIn(String usercode, boolean admin) {
        // The token comes from the server, so requests made with this session are accepted.
        String token = server.token(usercode);
        // Sets both the in-memory Session and the stored preferences, so screens that read either
        // one find the same user.
        Session.getInstance().setUser(new User().setCode(usercode).setAdmin(admin)).setToken(token);
        // commit writes synchronously, so an activity started right after reads these values.
        App.getSharedPreferences().edit()
                .putString(Session.SESSION_USER, usercode)
                .putString(Session.SESSION_TOKEN, token)
                .putBoolean(Session.SESSION_ADMIN, admin)
                .commit();
    }

    /** Starts the app as the launcher does and waits for the orders screen of the stored session. */
    protected static MainActivity startOrdersScreen() {
        // setup takes the activity through create, start and resume, and makes it visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the orders screen", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof OrdersFragment);
        return activity;
    }

    /** Runs the steps and returns what the app's threads threw uncaught meanwhile: on a device, a crash. */
    protected static List<Throwable> uncaughtDuring(Runnable steps) {
        // Thread-safe, because the handler runs on whichever thread threw.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches uncaught exceptions from every thread that has no handler of
        // its own, including the app's background threads.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            steps.run();
        } finally {
            // Restored in finally, so a failing step does not leave later tests with crashes
            // swallowed.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Exceptions that steps throw on the calling thread are not collected; they propagate to
        // the test.
        return thrown;
    }

    /** Runs the main looper until the condition holds, while the app's threads do their work. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Allows up to 15 seconds. Each pass runs the main looper's queued tasks, tests the
        // condition, then sleeps 20 ms so background threads can post more work.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // After the deadline it fails with the description; for example, "the orders" gives
            // "timed out waiting until the orders".
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
