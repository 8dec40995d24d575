/*
 * Holds the shared connectivity state and the listener list. The checker thread writes both flags
 * under the class lock and then calls warn. Registration and the broadcast receiver push the
 * current flag to listeners without running a check.
 */
package com.jalrefen.conlopar.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeManager {
    protected static boolean FIRST_TIME = true;
    /**
     * Starts true, so a listener registered before the first check is told it is connected.
     */
    protected static boolean IS_CONNECTED = true;

    /**
     * Read by NetworkCheckerThread and the checker threads while the UI thread registers, so every
     * thread sees each change.
     */
    private static final List<INetworkChanger> list = new CopyOnWriteArrayList<>();

    public static void register(INetworkChanger obj) {
        register(obj, true);
    }
    public static void register(INetworkChanger obj, boolean notifyAfterRegister) {
        list.add(obj);
        if(notifyAfterRegister) {
            obj.onNetworkChange(IS_CONNECTED);
        }
    }

    public static void unregister(INetworkChanger obj) {
        list.remove(obj);
    }

    /**
     * Gates NetworkCheckerThread, which runs no lookups while no listener is registered.
     */
    public static boolean shouldCheck() {
        return list.size() > 0;
    }

    public static boolean isConnected() {
        return IS_CONNECTED;
    }

    public static boolean firstLoading() {
        return FIRST_TIME;
    }

    protected static void warn() {
        for(INetworkChanger obj: list) {
            obj.onNetworkChange(IS_CONNECTED);
        }
    }
}
