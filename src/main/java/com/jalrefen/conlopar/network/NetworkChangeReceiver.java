/*
 * Re-sends the cached connectivity flag on each system broadcast without a new lookup, so
 * listeners get the last known state.
 */
package com.jalrefen.conlopar.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetworkChangeReceiver", "onReceive, status has changed");
        NetworkChangeManager.warn();
    }
}
