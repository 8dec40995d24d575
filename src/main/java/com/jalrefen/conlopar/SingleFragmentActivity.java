/*
 * Hosts one fragment at a time in fragment_container of activity_main. onCreate adds the
 * subclass's first fragment once, and replaceFragment later swaps in another one.
 */
package com.jalrefen.conlopar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Actividad que muestra un único fragmento en fragment_container. Las subclases indican el primero
 * con createFragment() y lo cambian con replaceFragment().
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    /**
     * Called only on a first creation, when the container still holds no fragment, so a recreation
     * never calls it again.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After a recreation the fragment manager already holds the shown fragment.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }

    /**
     * The replacement is not put on the back stack, so Back does not return to the previous
     * fragment. commit runs later and throws if it is called after the activity's state was saved.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
