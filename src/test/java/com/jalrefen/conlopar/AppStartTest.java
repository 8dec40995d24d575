package com.jalrefen.conlopar;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.views.AuthFragment;
import com.jalrefen.conlopar.views.FirstLoadingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The start (the README's start command runs this class): App, then MainActivity with the loading
 * screen until the first connectivity result, then the login form. Prints what the form shows and
 * draws it into target/start.png.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void startShowsTheLoginFormAfterTheFirstConnectivityResult() throws Exception {
        ReflectionHelpers.setStaticField(NetworkChangeManager.class, "FIRST_TIME", true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.fragment_container) instanceof FirstLoadingFragment);

        waitUntil("the login form replaces the loading screen",
                () -> fm.findFragmentById(R.id.fragment_container) instanceof AuthFragment);
        View form = fm.findFragmentById(R.id.fragment_container).requireView();
        assertTrue(form.findViewById(R.id.loginButton).isShown());

        print(form);
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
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
