// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): only what the app calls.
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A printer connection: write() buffers the bytes, send() flushes them to the device's stream.
 */
public abstract class DeviceConnection {
    protected OutputStream outputStream;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public abstract DeviceConnection connect() throws EscPosConnectionException;

    public abstract DeviceConnection disconnect();

    public abstract boolean isConnected();

    public void write(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
    }

    /**
     * The buffer is emptied either way. A failed write closes the connection, so isConnected()
     * turns false and the app asks to reconnect.
     */
    public void send() throws EscPosConnectionException {
        try {
            if (!isConnected()) throw new EscPosConnectionException("The printer is not connected.");
            outputStream.write(data.toByteArray());
            outputStream.flush();
        } catch (IOException e) {
            disconnect();
            throw new EscPosConnectionException("Unable to send data to the printer: " + e.getMessage());
        } finally {
            data.reset();
        }
    }
}
