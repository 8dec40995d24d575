/*
 * Runs one print job as an AsyncTask. onPreExecute shows a non-cancelable horizontal progress
 * dialog. doInBackground connects if needed, builds an EscPosPrinter from the job's size and
 * prints each text in order, publishing four progress steps. onPostExecute maps the result code to
 * a title and message dialog and then calls OnPrintFinished. The dialog and the job are fields
 * shared between these steps, so one instance serves exactly one job, and AsyncTask allows execute
 * only once.
 */
package com.jalrefen.conlopar.views.printer.async;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.utils.LogHandler;

/**
 * Prints an AsyncEscPosPrinter's texts in the background, connecting first when the connection
 * is not connected. A progress dialog follows the steps; at the end a dialog shows the result
 * and OnPrintFinished is called with it.
 */
public abstract class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Integer, Integer> {
    /**
     * Result codes; every code except FINISH_SUCCESS reaches onError as codeException, and
     * FINISH_SUCCESS goes to onSuccess.
     */
    public static final int FINISH_SUCCESS = 1;
    public static final int FINISH_NO_PRINTER = 2;
    public static final int FINISH_PRINTER_DISCONNECTED = 3;
    public static final int FINISH_PARSER_ERROR = 4;
    public static final int FINISH_ENCODING_ERROR = 5;
    public static final int FINISH_BARCODE_ERROR = 6;

    // Also the progress bar's value, out of PROGRESS_PRINTED
    private static final int PROGRESS_CONNECTING = 1;
    private static final int PROGRESS_CONNECTED = 2;
    private static final int PROGRESS_PRINTING = 3;
    /**
     * Also the dialog's maximum, so the bar is full exactly when printing ends.
     */
    private static final int PROGRESS_PRINTED = 4;

    private final Context context;
    private final OnPrintFinished onPrintFinished;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is null before execute runs.
     */
    private ProgressDialog dialog;
    /**
     * Set in doInBackground and read in onPostExecute. It stays null when no job was passed, so
     * the callbacks then receive null.
     */
    private AsyncEscPosPrinter printerData;

    public AsyncEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        this.context = context;
        this.onPrintFinished = onPrintFinished;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.bluetooth_printing_title);
        dialog.setMessage(context.getString(R.string.bluetooth_printer_connecting));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null format hides the numeric counter next to the bar, so only the bar and the message
        // show.
        dialog.setProgressNumberFormat(null);
        dialog.setMax(PROGRESS_PRINTED);
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printersData) {
        // An empty call or a job without a connection returns before any progress is published, so
        // the dialog closes still showing the connecting message set in onPreExecute.
        if (printersData.length == 0) return FINISH_NO_PRINTER;
        printerData = printersData[0];
        DeviceConnection connection = printerData.getPrinterConnection();
        if (connection == null) return FINISH_NO_PRINTER;

        try {
            publishProgress(PROGRESS_CONNECTING);
            // An already open connection is reused as it is, so a caller may connect beforehand.
            if (!connection.isConnected()) connection.connect();
            publishProgress(PROGRESS_CONNECTED);

            // Built only after the connection is open, using the dpi, width in millimetres and
            // characters per line that the job carries.
            EscPosPrinter printer = new EscPosPrinter(connection, printerData.getPrinterDpi(),
                    printerData.getPrinterWidthMM(), printerData.getPrinterNbrCharactersPerLine());
            publishProgress(PROGRESS_PRINTING);
            // Texts print in the order they were added. An exception stops the loop, so earlier
            // texts may already be on paper when an error code is returned.
            for (String text : printerData.getTextsToPrint()) {
                printer.printFormattedText(text);
            }
            publishProgress(PROGRESS_PRINTED);
        } catch (EscPosConnectionException e) {
            // Each of the four library exceptions is logged and mapped to its own code. Other
            // unchecked exceptions are not caught here.
            LogHandler.append(e);
            return FINISH_PRINTER_DISCONNECTED;
        } catch (EscPosParserException e) {
            LogHandler.append(e);
            return FINISH_PARSER_ERROR;
        } catch (EscPosEncodingException e) {
            LogHandler.append(e);
            return FINISH_ENCODING_ERROR;
        } catch (EscPosBarcodeException e) {
            LogHandler.append(e);
            return FINISH_BARCODE_ERROR;
        }
        return FINISH_SUCCESS;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The step picks the message and also becomes the bar's value. For example,
        // PROGRESS_PRINTING shows the printing text at 3 of 4.
        switch (progress[0]) {
            case PROGRESS_CONNECTING:
                dialog.setMessage(context.getString(R.string.bluetooth_printer_connecting));
                break;
            case PROGRESS_CONNECTED:
                dialog.setMessage(context.getString(R.string.bluetooth_printer_connected));
                break;
            case PROGRESS_PRINTING:
                dialog.setMessage(context.getString(R.string.bluetooth_printer_printing));
                break;
            case PROGRESS_PRINTED:
                dialog.setMessage(context.getString(R.string.bluetooth_printer_finished));
                break;
        }
        dialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        dialog.dismiss();
        int title, message;
        // The default branch covers FINISH_BARCODE_ERROR and any other unknown code alike.
        switch (result) {
            case FINISH_SUCCESS:
                title = R.string.printer_finish_success;
                message = R.string.printer_finish_success_msg;
                break;
            case FINISH_NO_PRINTER:
                title = R.string.printer_finish_noprinter;
                message = R.string.printer_finish_noprinter_msg;
                break;
            case FINISH_PRINTER_DISCONNECTED:
                title = R.string.printer_finish_disconnected;
                message = R.string.printer_finish_disconnected_msg;
                break;
            case FINISH_PARSER_ERROR:
                title = R.string.printer_finish_parser_err;
                message = R.string.printer_finish_parser_err_msg;
                break;
            case FINISH_ENCODING_ERROR:
                title = R.string.printer_finish_enconding_err;
                message = R.string.printer_finish_encoding_err_msg;
                break;
            default:
                title = R.string.printer_finish_barcode_err;
                message = R.string.printer_finish_barcode_err_msg;
                break;
        }
        // Built from the task's context, which must still be an activity able to show a dialog
        // when the task ends.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .show();

        // Runs on the UI thread after the result dialog is shown; onPrintFinished must not be
        // null.
        if (result == FINISH_SUCCESS) onPrintFinished.onSuccess(printerData);
        else onPrintFinished.onError(printerData, result);
    }

    /**
     * Receives the job back, plus the result code on failure.
     */
    public interface OnPrintFinished {
        void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException);

        void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter);
    }
}
