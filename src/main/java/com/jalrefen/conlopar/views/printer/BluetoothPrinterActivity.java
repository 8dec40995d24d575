/*
 * Lets the user pick a paired Bluetooth printer and print either a downloaded order ticket image
 * or a text passed in the intent. In selector mode it only picks a device and returns a result to
 * the caller. onCreate reads the intent and, for an order, downloads the ticket bitmap while a
 * loading view is shown. browseBluetoothDevice fills selectedDevice and the shared PrinterDevice
 * holder. printBluetooth then needs a connected selectedDevice, offering a reconnect dialog that
 * connects on a background thread when it is not. It builds the print job with
 * getAsyncEscPosPrinter, which prefers the ticket bitmap over the text.
 */
package com.jalrefen.conlopar.views.printer;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.DownloadTicketService;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.PermissionChecker;
import com.jalrefen.conlopar.views.printer.async.AsyncBluetoothEscPosPrint;
import com.jalrefen.conlopar.views.printer.async.AsyncEscPosPrint;
import com.jalrefen.conlopar.views.printer.async.AsyncEscPosPrinter;

import java.io.IOException;

import okhttp3.Response;

public class BluetoothPrinterActivity extends AppCompatActivity {
    /**
     * Intent extra keys; which of the order id, the text or the selector flag is present decides
     * the mode onCreate takes.
     */
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_TEXT_TO_PRINT = "text_to_print";
    private static final String EXTRA_DEVICE_SELECTOR = "device_selector";
    PermissionChecker permBluetooth;
    PermissionChecker permBluetoothConnect;
    PermissionChecker permBluetoothScan;
    PermissionChecker permBluetoothAdmin;
    /**
     * Order whose ticket is downloaded; -1, the default used when reading the intent, means no
     * order was passed.
     */
    private int mOrderId;
    private String mTextToPrint;
    /**
     * Downloaded ticket bitmap; when set it is printed instead of mTextToPrint.
     */
    private Bitmap mTicket = null;
    /**
     * Set by the device dialog in browseBluetoothDevice and read by printBluetooth and by the
     * reconnect thread.
     */
    private BluetoothConnection selectedDevice;
    private Button mPrint;
    private Button mCancel;
    private Button mDeviceSelector;
    private View mLoading;
    private View mContent;
    private View mTextArea;
    private TextView mSelectedDevice;
    private TextView mPreview;
    private ImageView mImage;
    /**
     * Cleared by askToPrintCopy, so the copy prompt follows the first successful print only.
     */
    private boolean _firstCopy = true;

    /**
     * Text mode: the given text is previewed as HTML and printed as is when no ticket bitmap
     * exists.
     */
    public static Intent newIntent(Context packageContext, String textToPrint) {
        return new Intent(packageContext, BluetoothPrinterActivity.class).putExtra(EXTRA_TEXT_TO_PRINT, textToPrint);
    }

    /**
     * Order mode: onCreate downloads the ticket image for this order id.
     */
    public static Intent newIntent(Context packageContext, int orderId) {
        return new Intent(packageContext, BluetoothPrinterActivity.class).putExtra(EXTRA_ORDER_ID, orderId);
    }

    /**
     * Selector mode: the activity only lets the user choose a printer and finishes with
     * BLUETOOTH_DEVICE_OK once one is picked.
     */
    public static Intent newIntentDeviceSelector(Context packageContext) {
        return new Intent(packageContext, BluetoothPrinterActivity.class).putExtra(EXTRA_DEVICE_SELECTOR, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Init permissions
        ActivityResultCallback<Boolean> printCallback = isGranted -> {
            if (isGranted) {
                printBluetooth();
            } else {
                Toast.makeText(this, "Permiso denegado...", Toast.LENGTH_SHORT).show();
            }
        };
        ActivityResultCallback<Boolean> browseCallback = isGranted -> {
            if (isGranted) {
                browseBluetoothDevice();
            } else {
                Toast.makeText(this, "Permiso denegado...", Toast.LENGTH_SHORT).show();
            }
        };
        // The CONNECT checker is built with browseCallback, which re-enters browseBluetoothDevice
        // on a grant. The other three are built with printCallback, which re-enters
        // printBluetooth.
        permBluetooth = new PermissionChecker(this, Manifest.permission.BLUETOOTH, printCallback);
        permBluetoothConnect = new PermissionChecker(this, Manifest.permission.BLUETOOTH_CONNECT, browseCallback);
        permBluetoothScan = new PermissionChecker(this, Manifest.permission.BLUETOOTH_SCAN, printCallback);
        permBluetoothAdmin = new PermissionChecker(this, Manifest.permission.BLUETOOTH_ADMIN, printCallback);

        // An absent extra gives -1, which the order branch below treats as no order.
        this.mOrderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
        this.mTextToPrint = getIntent().getStringExtra(EXTRA_TEXT_TO_PRINT);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_bluetooth_printer);

        mLoading = findViewById(R.id.bluetooth_printer_loading);
        mContent = findViewById(R.id.bluetooth_printer_content);

        mImage = findViewById(R.id.bluetooth_printer_image);
        mTextArea = findViewById(R.id.bluetooth_printer_text_area);

        mPrint = findViewById(R.id.bluetooth_printer_confirm);
        mDeviceSelector = findViewById(R.id.bluetooth_printer_select);
        mCancel = findViewById(R.id.bluetooth_printer_cancel);
        mPreview = findViewById(R.id.bluetooth_printer_text);
        mSelectedDevice = findViewById(R.id.bluetooth_printer_device);

        // The buttons only start the flows; permission and connection checks happen inside the
        // called methods.
        mDeviceSelector.setOnClickListener(v -> browseBluetoothDevice());
        mPrint.setOnClickListener(v -> printBluetooth());
        mCancel.setOnClickListener(v -> finish());

        // Selector mode hides the ticket image and text area and relabels the preview title. It
        // then returns before any download or text check, so neither of the other extras is
        // required here.
        if (getIntent().getBooleanExtra(EXTRA_DEVICE_SELECTOR, false)) {
            // Ajustamos elementos si sólo tenemos que seleccionar el dispositivo para ...
            // otra actividad
            mImage.setVisibility(View.GONE);
            mTextArea.setVisibility(View.GONE);
            TextView preview = findViewById(R.id.bluetooth_printer_preview_txt);
            preview.setText(R.string.print_tickets_select_device);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 60);
            preview.setLayoutParams(params);
            return;
        }


        // The content stays hidden behind the loading view until the download callback calls
        // setLoading(false) on the UI thread, on success or failure alike.
        if (mOrderId!= -1) {
            setLoading(true);
            DownloadTicketService service = new DownloadTicketService(mOrderId);
            service.execute(new IRestApiCallback() {
                @Override
                public void onFailure(IOException e) {
                    runOnUiThread(() -> {
                        Toast.makeText(BluetoothPrinterActivity.this, "ERROR - COULD NOT GENERATE THE PDF",
                                Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    });
                }

                @Override
                public void onResponse(Response response) {
                    // The body is read here, off the main thread, and the response is closed.
                    // decodeStream returns null for data it can't decode. mTicket then stays
                    // null, and printing falls back to mTextToPrint.
                    Bitmap ticket = response.code() == 200 ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    response.close();
                    runOnUiThread(() -> {
                        // Only a 200 reply shows the image and hides the text area; other codes
                        // leave the text area as it was and show a toast.
                        if(response.code() == 200) {
                            mTicket = ticket;
                            mImage.setImageBitmap(mTicket);
                            mImage.setVisibility(View.VISIBLE);
                            mTextArea.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(BluetoothPrinterActivity.this, "ERROR - UNEXPECTED RESPONSE CODE", Toast.LENGTH_SHORT).show();
                        }

                        setLoading(false);
                    });
                }
            });
        } else if (this.mTextToPrint == null) {
            // No hay ni pedido ni texto que imprimir, no tiene sentido continuar
            Toast.makeText(this, "ERROR - INVALID TEXT", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Si tengo algún texto, lo muestro
        if (this.mTextToPrint != null) {
            // The preview shows the cleaned text rendered as HTML, while getAsyncEscPosPrinter
            // sends the unmodified mTextToPrint to the printer. If an order id was also passed,
            // the text is still previewed, but the downloaded ticket takes precedence when
            // printing.
            mPreview.setText(HtmlCompat.fromHtml(
                    PrinterTextFormatter.clean(this.mTextToPrint),
                    HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Shows exactly one of the loading view and the content view.
     */
    private void setLoading (boolean enable) {
        if (enable){
            mLoading.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the whole print path: permission checks, then a connection check, then an asynchronous
     * print of the job built by getAsyncEscPosPrinter. It is re-entered from the permission
     * callbacks, from the reconnect thread and from the copy dialog.
     */
    public void printBluetooth() {
        // CHECK PERMISOS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later each failed check returns at once. These checkers were built
            // with printCallback, which calls printBluetooth again when a grant is reported.
            if (!permBluetooth.checkPermissions()) return;
            if (!permBluetoothAdmin.checkPermissions()) return;
            if (!permBluetoothScan.checkPermissions()) return;
        } else {
            Log.i("BluetoothPrinterActivity", "It is not necessary to check the BLUETOOTH permissions");
        }

        // Si ya existe, se reutiliza
        if (!selectedDevice.isConnected()) {
            // A chosen device that is not connected gets the reconnect dialog instead of a print;
            // that dialog calls printBluetooth again after a successful connect.
            alertConnectingBluetoothDevice(); // directamente no imprime
            return;
        }

        // The print runs asynchronously; an error is only logged here, with no message to the
        // user.
        new AsyncBluetoothEscPosPrint(
            this,
            new AsyncEscPosPrint.OnPrintFinished() {
                @Override
                public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                    Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                }

                @Override
                public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                    Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                    // Only the first successful print asks for a copy. askToPrintCopy clears the
                    // flag, so the copy's own success does not prompt again.
                    if (_firstCopy) askToPrintCopy();
                }
            }
        ).execute(this.getAsyncEscPosPrinter(selectedDevice));
    }

    /**
     * Clears _firstCopy before showing the dialog. Accepting prints the same job again through
     * printBluetooth, including all its checks.
     */
    public void askToPrintCopy () {
        _firstCopy = false;
        // Creamos un cuadro de diálogo de alerta
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // Configuramos el mensaje de la alerta
        alert.setMessage(getString(R.string.bluetooth_print_copy_msg));

        // Configuramos el botón positivo
        alert.setPositiveButton(getString(R.string.action_print), (dialog, which) -> {
            printBluetooth();
            dialog.dismiss();
        });

        // Configuramos el botón neutral
        alert.setNeutralButton(getString(R.string.action_cancel), (dialog, which) -> dialog.dismiss());

        // Creamos y mostramos la alerta
        alert.show();
    }

    /**
     * Builds the job from mTicket if present, else from mTextToPrint, else shows a toast and
     * returns a printer with no text added. The ticket is cut into horizontal strips of at most
     * 256 rows, each sent as a centred [C]<img> tag holding its hex data.
     */
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 77f, 32);

        if (mTicket != null) {
            final int width = mTicket.getWidth();
            final int height = mTicket.getHeight();
            StringBuilder textToPrint = new StringBuilder();
            // For a 600-row ticket the strips start at y 0, 256 and 512, with heights 256, 256 and
            // 88, since 512 + 256 is not below 600.
            for (int y = 0; y < height; y += 256) {

                Bitmap bitmap = Bitmap.createBitmap(
                        mTicket,
                        0,
                        y,
                        width,
                        (y + 256 >= height) ? height - y : 256
                );
                // Each strip ends with a newline, so the strips are appended one per line, top to
                // bottom.
                textToPrint.append("[C]<img>" +
                        PrinterTextParserImg.bitmapToHexadecimalString(printer, bitmap) +
                        "</img>\n");
            }

            return printer.addTextToPrint(textToPrint.toString());
        } else if (mTextToPrint != null) {
            return printer.addTextToPrint(mTextToPrint);
        } else {
            Toast.makeText(this, "NOTHING TO PRINT", Toast.LENGTH_SHORT).show();
            return printer;
        }
    }

    /**
     * Checks permission and adapter state, then lists the printers from
     * BluetoothPrintersConnections in a dialog with a default entry in front.
     */
    public void browseBluetoothDevice() {
        // CHECK PERMISOS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later only BLUETOOTH_CONNECT is checked here; browseCallback
            // re-enters this method on a grant.
            if (!permBluetoothConnect.checkPermissions()) return;
        } else {
            Log.i("BluetoothPrinterActivity", "It is not necessary to check the BLUETOOTH permissions");
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means the device has no Bluetooth at all.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Device doesn't support Bluetooth", Toast.LENGTH_LONG).show();
            return;
        }

        // Bluetooth is not switched on from here; the alert only asks the user to do it.
        if (!bluetoothAdapter.isEnabled()) {
            // Hay que activarlo desde el menú, así que sólo avisamos
            alertEnableBluetooth();
        } else {
            BluetoothPrintersConnections deviceSelected = new BluetoothPrintersConnections();
            final BluetoothConnection[] bluetoothDevicesList = deviceSelected.getList();

            if (bluetoothDevicesList != null) {
                // items has one more slot than the device list: slot 0 is the default-printer
                // entry, and device k sits at slot k + 1.
                final String[] items = new String[bluetoothDevicesList.length + 1];
                items[0] = getString(R.string.bluetooth_default_printer);

                int i = 0;
                for (BluetoothConnection device : bluetoothDevicesList) {
                    i++;
                    items[i] = device.getDevice().getName();
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BluetoothPrinterActivity.this);
                alertDialog.setTitle(R.string.bluetooth_printer_selection_title);
                alertDialog.setItems(items, (dialogInterface, pos) -> {
                    // pos maps back by one. With two devices, pos 0 gives index -1 and clears the
                    // selection, and pos 2 gives index 1, the second device.
                    int index = pos - 1;
                    if (index == -1) {
                        selectedDevice = null;
                    } else {
                        selectedDevice = bluetoothDevicesList[index];
                        // The choice is also stored in the process-wide PrinterDevice holder,
                        // which PrintMultipleTicketsActivity reads.
                        PrinterDevice.getInstance().setSelectedDevice(selectedDevice);

                        // In selector mode the activity returns BLUETOOTH_DEVICE_OK at once and
                        // skips the screen update below.
                        if (getIntent().getBooleanExtra(EXTRA_DEVICE_SELECTOR, false)) {
                            setResult(PrintMultipleTicketsActivity.BLUETOOTH_DEVICE_OK);
                            finish();
                            return;
                        }

                        // Shows the chosen name and swaps the select button for the print button.
                        // It then logs the device details, adding the alias only from Android 11
                        // (API level R), where getAlias exists.
                        mSelectedDevice.setText(items[pos]);
                        mPrint.setVisibility(View.VISIBLE);
                        mDeviceSelector.setVisibility(View.GONE);
                        LogHandler.append(
                                "Se ha seleccionado la impresora:\n" +
                                        "Name: " + selectedDevice.getDevice().getName() + "\n" +
                                        "Address: " + selectedDevice.getDevice().getAddress() +
                                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                                                "\nAlias: " + selectedDevice.getDevice().getAlias() : "") +
                                        "\nBluetoothClass: " + selectedDevice.getDevice().getBluetoothClass().toString()
                        );
                    }
                });

                AlertDialog alert = alertDialog.create();
                // Touches outside the dialog do not dismiss it.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            } else {
                // A null device list is handled the same way as Bluetooth being off.
                alertEnableBluetooth();
            }
        }
    }

    /**
     * Alerta para informar se debe activar el bluetooth desde el menú
     */
    private void alertEnableBluetooth () {
        // The only button just closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BluetoothPrinterActivity.this);
        alertDialog.setTitle(R.string.bluetooth_enable_title);
        alertDialog.setMessage(R.string.bluetooth_enable_message);
        alertDialog.setPositiveButton(R.string.action_understand, (d, i) -> {});

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Alerta para repetir la conexión al dispositivo
     */
    private void alertConnectingBluetoothDevice () {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BluetoothPrinterActivity.this);
        alertDialog.setTitle(R.string.bluetooth_printer_conn_err_title);
        alertDialog.setMessage(R.string.bluetooth_printer_conn_err_msg);
        // Yes shows a loading dialog and runs connect on a new thread, off the main thread; No
        // just closes the dialog.
        alertDialog.setPositiveButton(android.R.string.yes, (d, i) -> {
            // MOSTRAMOS ALERTA DE CARGA
            final AlertDialog loading = createAlertLoading();
            Thread t = new Thread(() -> {
                try {
                    // Dialogs and toasts are touched only through runOnUiThread, because this
                    // block runs on the worker thread.
                    BluetoothPrinterActivity.this.runOnUiThread(() -> loading.show());
                    selectedDevice.connect(); // Vuelvo a intentar reconectar
                    // After a successful connect, printBluetooth runs again on the UI thread, so
                    // the print is retried with the new connection.
                    BluetoothPrinterActivity.this.runOnUiThread(() -> {
                        loading.hide();
                        printBluetooth();
                    });
                } catch (EscPosConnectionException epce) {
                    // A connection failure is logged as a warning and any other exception as an
                    // error. Both cases hide the loading dialog and show the same toast.
                    LogHandler.append("No se ha podido conectar el dispositivo bluetooth...",
                            LogHandler.LogType.WARNING);
                    LogHandler.append(epce);
                    BluetoothPrinterActivity.this.runOnUiThread(() -> {
                        loading.hide();
                        Toast.makeText(BluetoothPrinterActivity.this, R.string.bluetooth_printer_conn_err_title, Toast.LENGTH_SHORT).show();
                    });
                } catch (Exception e) {
                    LogHandler.append("Ha ocurrido un error inesperado al realizar la conexión con el dispositivo bluetooth...",
                            LogHandler.LogType.ERROR);
                    LogHandler.append(e);
                    BluetoothPrinterActivity.this.runOnUiThread(() -> {
                        loading.hide();
                        Toast.makeText(BluetoothPrinterActivity.this, R.string.bluetooth_printer_conn_err_title, Toast.LENGTH_SHORT).show();
                    });
                }
            });
            t.start();
        });
        alertDialog.setNegativeButton(android.R.string.no, (d, i) -> {});

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Builds, but does not show, a dialog around the fragment_loading layout with 60 px padding
     * above and below and the reconnect message as its text.
     */
    private AlertDialog createAlertLoading() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.fragment_loading, null);
        int top = 60;
        int bottom = 60;
        view.setPadding(0,top, 0, bottom);
        TextView txt = view.findViewById(R.id.loading_text);
        txt.setText(R.string.bluetooth_printer_conn_err_loading);
        builder.setView(view);

        return builder.create();
    }
}
