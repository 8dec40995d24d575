// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): only what the app calls.
package com.dantsu.escposprinter;

public class EscPosPrinterSize {
    private final int printerDpi;
    private final float printerWidthMM;
    private final int printerNbrCharactersPerLine;
    private final int printerWidthPx;

    public EscPosPrinterSize(int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
        // 25.4 mm per inch: 77 mm at 203 dpi gives 615 px
        this.printerWidthPx = (int) (printerWidthMM * printerDpi / 25.4f);
    }

    public int getPrinterDpi() {
        return printerDpi;
    }

    public float getPrinterWidthMM() {
        return printerWidthMM;
    }

    public int getPrinterNbrCharactersPerLine() {
        return printerNbrCharactersPerLine;
    }

    public int getPrinterWidthPx() {
        return printerWidthPx;
    }
}
