/*
 * Callback that receives the cached connected flag when it is reported.
 */
package com.jalrefen.conlopar.network;

public interface INetworkChanger {
    void onNetworkChange(boolean isConnected);
}
