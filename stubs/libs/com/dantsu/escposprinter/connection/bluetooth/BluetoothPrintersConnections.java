// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): only what the app calls.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPrintersConnections {
    // Minor-class bit of an imaging device that marks a printer
    private static final int IMAGING_PRINTER = 0x0080;

    /**
     * The paired devices whose class is imaging with the printer bit set, or null when there is
     * no adapter, Bluetooth is off or no printer is paired.
     */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return null;
        List<BluetoothConnection> printers = new ArrayList<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            BluetoothClass deviceClass = device.getBluetoothClass();
            if (deviceClass != null
                    && deviceClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                    && (deviceClass.getDeviceClass() & IMAGING_PRINTER) != 0) {
                printers.add(new BluetoothConnection(device));
            }
        }
        return printers.isEmpty() ? null : printers.toArray(new BluetoothConnection[0]);
    }
}
