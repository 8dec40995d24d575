/*
 * Lazily created single holder for the chosen Bluetooth printer connection, shared by both printer
 * activities.
 */
package com.jalrefen.conlopar.views.printer;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

public class PrinterDevice {
    private static PrinterDevice instance = null;
    private BluetoothConnection selectedDevice;

    public static PrinterDevice getInstance() {
        if (instance == null) {
            instance = new PrinterDevice();
        }

        return instance;
    }

    /**
     * Stays false until a device is picked in BluetoothPrinterActivity's dialog.
     */
    public boolean hasDevice() {
        return selectedDevice != null;
    }

    public void setSelectedDevice(BluetoothConnection device) {
        this.selectedDevice = device;
    }

    public BluetoothConnection getSelectedDevice() {
        return this.selectedDevice;
    }
}
