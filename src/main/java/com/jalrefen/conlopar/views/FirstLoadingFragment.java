/*
 * Splash screen that shows a loading text and then replaces itself with the orders list when a
 * session is logged in, or the login screen otherwise. The switch is triggered either right away,
 * when the network manager has already finished its first load, or by the manager's network
 * callback. Either way it waits until at least half a second after startTime, which is set when
 * the view is created and again in onStart.
 */
package com.jalrefen.conlopar.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.network.INetworkChanger;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.orders.OrdersFragment;

import java.util.Calendar;

public class FirstLoadingFragment extends Fragment implements INetworkChanger {
    public static final String LOADING_TEXT = "loading_text";
    /**
     * 0.5 s becomes 500 ms in onNetworkChange.
     */
    private final double minSecondsToWait = 0.5;
    private TextView mLoadingText_TV;
    private String _loadingText = "";
    private long startTime;

    public FirstLoadingFragment() {
    }

    public static FirstLoadingFragment newInstance(String loadingText) {
        Bundle args = new Bundle();
        args.putString(LOADING_TEXT, loadingText);

        FirstLoadingFragment fragment = new FirstLoadingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource default is used unless newInstance supplied a text.
        _loadingText = getString(R.string.loading);

        if (getArguments() != null) {
            _loadingText = getArguments().getString(LOADING_TEXT, _loadingText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loading, container, false);

        mLoadingText_TV = v.findViewById(R.id.loading_text);
        mLoadingText_TV.setText(_loadingText);

        // Once the network manager has finished its first load, the next screen is picked from the
        // current state, after the minimum wait. Otherwise the screen waits for a network callback.
        startTime = Calendar.getInstance().getTimeInMillis();
        if(!NetworkChangeManager.firstLoading()) {
            onNetworkChange( NetworkChangeManager.isConnected());
        }

        return v;
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        // The wait runs on a new thread so sleeping never blocks the main thread; the replacement
        // itself is posted back to it.
        new Thread(() -> {
            // keep the loading screen visible for at least minSecondsToWait
            long limit = startTime + (long) (minSecondsToWait * 1000);
            // For example, with startTime at 1000 ms and the callback at 1200 ms, limit is 1500
            // and the thread sleeps 300 ms; a callback after 1500 gives a negative value and no
            // sleep.
            long waitLeft = limit - Calendar.getInstance().getTimeInMillis();

            if( waitLeft > 0 ) {
                try {
                    Thread.sleep( waitLeft );
                } catch (InterruptedException e) {
                    // If interrupted, the switch happens early rather than being dropped.
                    LogHandler.append(e);
                }
            }

            // Gone when the user left or rotated the screen meanwhile; a rotation's new fragment
            // picks the next screen itself
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null)
                activity.runOnUiThread(() -> {
                    if (isAdded())
                        activity.replaceFragment( fragmentToShow());
                });

        }).start();
    }

    private Fragment fragmentToShow(){
        // Uses only the in-memory token, so the network state passed to onNetworkChange does not
        // affect which screen is chosen.
        if (Session.getInstance().isLoggedIn()) {
            return new OrdersFragment();
        }

        return new AuthFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkChangeManager.unregister( this);
    }

    @Override
    public void onStart() {
        super.onStart();
        NetworkChangeManager.register( this, false);

        // Resetting here restarts the minimum wait whenever the fragment comes back to the
        // foreground.
        startTime = Calendar.getInstance().getTimeInMillis();
    }
}
