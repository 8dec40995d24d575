/*
 * Gives each printer test a ready Bluetooth setup. Before every test it grants the permissions,
 * enables the adapter, bonds one named device and redirects that device's RFCOMM socket output
 * into printed, which tests then inspect with count.
 */
package com.jalrefen.conlopar.views.printer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.AppTestCase;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.Collections;

/** A paired Bluetooth printer ("Impresora", imaging class with the printer bit) on an enabled adapter. */
public abstract class PrinterTestCase extends AppTestCase {
    /** The bytes written to the printer's socket. */
    protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Holds the bonded device, so tests can build connections to it or reconfigure its socket.
     */
    protected BluetoothDevice printer;

    @Before
    public void pairPrinter() throws IOException {
        shadowOf((Application) App.getContext()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Impresora");
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x0680)));
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The array form of write is overridden to append the written bytes to printed.
        shadowOf(printer.createRfcommSocketToServiceRecord(null)).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] b, int off, int len) {
                printed.write(b, off, len);
            }
        });
    }

    /** How many times the bytes hold the pattern. */
    protected static int count(byte[] data, int... pattern) {
        int n = 0;
        // Every start offset is tried, so overlapping matches each count: data {1B 40 1B 40} with
        // pattern {1B 40} gives 2.
        for (int i = 0; i + pattern.length <= data.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == (byte) pattern[j]) j++;
            if (j == pattern.length) n++;
        }
        return n;
    }
}
