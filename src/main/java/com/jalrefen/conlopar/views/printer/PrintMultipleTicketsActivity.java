/*
 * Prints, one after another, the ticket image of every order returned by OrdersListService on the
 * printer held in PrinterDevice. If no printer is stored yet, onCreate first starts
 * BluetoothPrinterActivity in selector mode and continues in onActivityResult. loadTickets fills
 * mOrders, and then downloadNextTicket, printTicket and the print callback form a chain. Each
 * round advances ticketIndex, downloads one ticket, prints it on the UI thread and, on success,
 * starts the next round. Progress and errors are appended to the info text through addInfo.
 */
package com.jalrefen.conlopar.views.printer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.DownloadTicketService;
import com.jalrefen.conlopar.api.services.OrdersListService;
import com.jalrefen.conlopar.models.OrderSchema;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.views.printer.async.AsyncBluetoothEscPosPrint;
import com.jalrefen.conlopar.views.printer.async.AsyncEscPosPrint;
import com.jalrefen.conlopar.views.printer.async.AsyncEscPosPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class PrintMultipleTicketsActivity extends AppCompatActivity {
    /**
     * Request code for the device selector, and the result code that BluetoothPrinterActivity sets
     * once a device was picked.
     */
    public static final Integer BLUETOOTH_DEVICE = 100;
    public static final Integer BLUETOOTH_DEVICE_OK = 110;
    private View mLoading;
    private TextView mInfo;
    /**
     * Filled once by loadTickets; ticketIndex is the position of the ticket being handled, -1
     * before the first.
     */
    private List<TicketInfo> mOrders = new ArrayList<>();
    private int ticketIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_multiple_tickets);

        getSupportActionBar().setTitle(R.string.print_tickets_title);
        mLoading = findViewById(R.id.print_tickets_loading);
        mInfo = findViewById(R.id.print_tickets_txt);

        // Si no tengo un dispositivo asociado, se debe seleccionar uno primero
        if (PrinterDevice.getInstance().hasDevice()) loadTickets();
        else startActivityForResult(BluetoothPrinterActivity.newIntentDeviceSelector(this), BLUETOOTH_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than BLUETOOTH_DEVICE_OK, such as leaving the selector with back, shows
        // a toast and closes this activity.
        if (resultCode == BLUETOOTH_DEVICE_OK) {
            loadTickets();
        } else {
            Toast.makeText(this, R.string.print_tickets_no_device, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Runs OrdersListService and reads data.result from the JSON reply; each entry becomes a
     * TicketInfo with its id and order number.
     */
    private void loadTickets() {
        // AJUSTAMOS MENSAJE DE CARGA
        TextView txt = findViewById(R.id.print_tickets_loading)
                .findViewById(R.id.loading_text);
        txt.setText(R.string.print_tickets_info);

        // PEDIMOS LISTADO DE ÓRDENES
        OrdersListService ordersProvider = new OrdersListService();
        ordersProvider.execute(new IRestApiCallback() {
            @Override
            public void onFailure(IOException exception) {
                runOnUiThread(() -> mLoading.setVisibility(View.GONE));
                // addInfo posts to the UI thread itself, so the service callback can call it
                // directly.
                addInfo(getString(R.string.print_tickets_error_orders));
            }

            @Override
            public void onResponse(Response response) {
                // Success response?
                if (response.code() != 200) {
                    // Oculto loading
                    runOnUiThread(() -> mLoading.setVisibility(View.GONE));
                    // A non-200 reply only hides the loading view, with no message added.
                    return;
                }

                Gson gson = new Gson();
                JsonObject jsonRes = gson.fromJson(response.body().charStream(), JsonObject.class);
                // Without a data member the method returns before any download starts.
                if (jsonRes.get("data") == null) {
                    // TODO: manejar, que no haya pedidos es todo un problema ...
                    return;
                }

                JsonArray resOrders = jsonRes.get("data").getAsJsonObject().get("result").getAsJsonArray();
                for (JsonElement order : resOrders) {
                    // The numbers are read as doubles and cast to int, so a value of 12.0 becomes
                    // 12 and any fraction is cut off.
                    Integer id = (int) order.getAsJsonObject().get(OrderSchema.ID).getAsDouble();
                    Integer num = (int) order.getAsJsonObject().get(OrderSchema.ORDER_NUM).getAsDouble();
                    mOrders.add(new TicketInfo(id, num));
                }

                // Oculto loading
                runOnUiThread(() -> mLoading.setVisibility(View.GONE));

                // Arrancamos loop de descargas de entradas
                downloadNextTicket();
            }
        }, true);
    }

    /**
     * Appends a line to the info text on the UI thread and writes the same text to LogHandler.
     */
    private void addInfo(String newTxt) {
        runOnUiThread(() -> mInfo.setText(mInfo.getText() + "\n" + newTxt));
        LogHandler.append(newTxt);
    }

    /**
     * Handles the ticket after ticketIndex, or does nothing when none is left. With three orders,
     * successive calls move ticketIndex to 0, 1 and 2, and a fourth call sees 3 >= 3 and returns.
     * An empty list returns at once.
     */
    private void downloadNextTicket() {
        // No quedan más entradas
        if (ticketIndex + 1 >= mOrders.size()) return;
        ticketIndex++;
        final TicketInfo current = mOrders.get(ticketIndex);
        // AJUSTAMOS MENSAJE
        String currentOperation = getString(
                R.string.print_ticket_info,
                ticketIndex + 1, mOrders.size(), current.num);
        // The message shows the 1-based position, the total and the order number, for example
        // position 1 of 3.
        addInfo(currentOperation);

        // DESCARGAMOS
        DownloadTicketService service = new DownloadTicketService(current.id);
        service.execute(new IRestApiCallback() {
            @Override
            public void onFailure(IOException e) {
                // A failed download is reported and skipped, and the chain moves on to the next
                // order.
                addInfo(getString(R.string.print_tickets_error_ticket, current.num));
                downloadNextTicket();
            }

            @Override
            public void onResponse(Response response) {
                if(response.code() == 200) {
                    // The body is read here, off the main thread
                    Bitmap ticket = BitmapFactory.decodeStream(response.body().byteStream());
                    // Decoding stays on the callback thread; only the print is started on the UI
                    // thread.
                    runOnUiThread(() -> printTicket(ticket));
                } else {
                    addInfo(getString(R.string.print_tickets_error_ticket, current.num));
                    downloadNextTicket();
                }
                // The response is closed in both branches, after any body has been read.
                response.close();
            }
        });
    }

    /**
     * Prints one ticket. Only onSuccess calls downloadNextTicket, so a print error is reported and
     * the chain goes no further.
     */
    private void printTicket(Bitmap ticket) {
        new AsyncBluetoothEscPosPrint(this, new AsyncEscPosPrint.OnPrintFinished() {
            @Override
            public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                addInfo(getString(R.string.print_tickets_error_print));
            }

            @Override
            public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                addInfo(getString(R.string.print_tickets_ok_print));
                downloadNextTicket();
            }
        }).execute(this.getAsyncEscPosPrinter(
                PrinterDevice.getInstance().getSelectedDevice(),
                ticket)
        );
    }

    /**
     * Uses the same strip cutting as in BluetoothPrinterActivity: rows are taken in steps of 256,
     * with the last strip holding the rest, so 300 rows give strips of 256 and 44.
     */
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection, Bitmap ticket) {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 77f, 32);
        final int width = ticket.getWidth();
        final int height = ticket.getHeight();
        StringBuilder textToPrint = new StringBuilder();

        for (int y = 0; y < height; y += 256) {
            Bitmap bitmap = Bitmap.createBitmap(ticket, 0, y, width, (y + 256 >= height) ? height - y : 256);
            textToPrint.append("[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, bitmap) + "</img>\n");
        }

        return printer.addTextToPrint(textToPrint.toString());
    }

    // CLASES

    private class TicketInfo {
        /**
         * id selects the ticket to download; num only appears in progress and error messages.
         */
        public Integer id;
        public Integer num;
        TicketInfo (Integer id, Integer num) {
            this.id = id;
            this.num = num;
        }
    }

}
