/*
 * Describes one print job. EscPosPrinterSize holds dpi, paper width and characters per line, and
 * this class adds the connection and an ordered list of formatted texts that AsyncEscPosPrint
 * prints one by one.
 */
package com.jalrefen.conlopar.views.printer.async;

import com.dantsu.escposprinter.EscPosPrinterSize;
import com.dantsu.escposprinter.connection.DeviceConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * A print job for AsyncEscPosPrint: the printer's connection and size, plus the formatted texts
 * to print in order.
 */
public class AsyncEscPosPrinter extends EscPosPrinterSize {
    private final DeviceConnection printerConnection;
    private final List<String> textsToPrint = new ArrayList<>();

    public AsyncEscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        this.printerConnection = printerConnection;
    }

    public DeviceConnection getPrinterConnection() {
        return printerConnection;
    }

    /**
     * Returns this so calls can chain; texts are kept in call order, duplicates included.
     */
    public AsyncEscPosPrinter addTextToPrint(String textToPrint) {
        textsToPrint.add(textToPrint);
        return this;
    }

    /**
     * Returns the job's own list, so changes the caller makes to it reach the job.
     */
    public List<String> getTextsToPrint() {
        return textsToPrint;
    }
}
