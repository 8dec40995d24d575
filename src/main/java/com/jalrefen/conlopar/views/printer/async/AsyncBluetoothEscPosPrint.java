/*
 * Concrete print task that adds nothing of its own. All connecting, printing and reporting come
 * from AsyncEscPosPrint.
 */
package com.jalrefen.conlopar.views.printer.async;

import android.content.Context;

/**
 * The print task for a Bluetooth printer (a BluetoothConnection); AsyncEscPosPrint opens the
 * connection when it is not connected.
 */
public class AsyncBluetoothEscPosPrint extends AsyncEscPosPrint {

    public AsyncBluetoothEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        super(context, onPrintFinished);
    }
}
