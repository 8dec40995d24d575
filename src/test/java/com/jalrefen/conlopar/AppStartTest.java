/*
 * Robolectric tests of the app's first screens. The first test brings back the first-start state,
 * records each fragment whose view is created, waits until AuthFragment fills the container,
 * checks the order of screens, and then prints the form and draws the window. The second recreates
 * MainActivity right after setup and collects every uncaught exception until the login form shows.
 */
package com.jalrefen.conlopar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.views.AuthFragment;
import com.jalrefen.conlopar.views.FirstLoadingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start (the README's start command runs this class): App, then MainActivity with the loading
 * screen until the first connectivity result, then the login form. Prints what the form shows and
 * draws it into target/start.png.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void startShowsTheLoginFormAfterTheFirstConnectivityResult() throws Exception {
        // Sets back the value that AppTestCase clears before each test, so this test goes through
        // the first start again.
        ReflectionHelpers.setStaticField(NetworkChangeManager.class, "FIRST_TIME", true);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Class<?>> shown = new ArrayList<>();
        // Registered before setup so the first fragment's view is recorded too. The false flag
        // limits it to this manager's fragments and leaves out nested ones.
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager m, Fragment f, View v, Bundle state) {
                shown.add(f.getClass());
            }
        }, false);
        controller.setup();

        waitUntil("the login form replaces the loading screen",
                () -> fm.findFragmentById(R.id.fragment_container) instanceof AuthFragment);
        // Exactly these two, in this order, so no other screen appeared between them and neither
        // view was created twice.
        assertEquals(Arrays.asList(FirstLoadingFragment.class, AuthFragment.class), shown);
        View form = fm.findFragmentById(R.id.fragment_container).requireView();
        assertTrue(form.findViewById(R.id.loginButton).isShown());

        print(form);
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's size after Robolectric's layout pass; a zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, so the picture lands in target under the working directory, which must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void rotatingWhileTheLoadingScreenWaitsCrashesNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<Throwable> crashes = uncaughtDuring(() -> {
            // Recreation destroys the activity while its start may still be running, so a late
            // result that reaches the old instance would show up as an uncaught exception.
            controller.recreate();
            waitUntil("the login form", () -> controller.get().getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container) instanceof AuthFragment);
        });
        // List.of() equals any empty list, so this passes only if nothing was thrown.
        assertEquals(List.of(), crashes);
    }

    /**
     * Walks visible views depth-first: EditTexts print their hint in brackets, other TextViews
     * print their text and groups recurse. Hidden views and everything under them are skipped.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // EditText has to be tested before TextView, since an EditText is also a TextView.
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
