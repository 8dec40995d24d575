/*
 * Shows the app's log file line by line under a block of device details, and lets the user upload
 * the log or erase it. onCreate binds the views, wires both buttons and draws the log through
 * readLogs. The send button posts the device details, the session user's code and the log file
 * through UploadFileService, with this activity as the callback. Its onFailure and onResponse
 * switch back to the UI thread before touching any view. After a successful upload, or a confirmed
 * clear, the log is emptied and redrawn.
 */
package com.jalrefen.conlopar.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.UploadFileService;
import com.jalrefen.conlopar.utils.FileHandler;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Es la clase que gestiona las visualización
 * de logs
 */
public class ViewLogsActivity extends AppCompatActivity implements IRestApiCallback {

    private LinearLayout mLogsContainer;
    private TextView mDeviceDataText;
    private Button mSendLogsBtn;
    private ImageButton mClearLogsBtn;
    private View mUploadLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_logs);
        getSupportActionBar().setTitle(R.string.show_logs);

        mLogsContainer  = findViewById(R.id.logs_container);
        mDeviceDataText = findViewById(R.id.logs_device_info);
        mSendLogsBtn    = findViewById(R.id.logs_send_btn);
        mClearLogsBtn   = findViewById(R.id.logs_clear_btn);
        mUploadLoading  = findViewById(R.id.upload_loading);

        mDeviceDataText.setText(getSystemDetails());

        // The spinner is shown and the button disabled before the request starts, so a second tap
        // cannot start another upload while one is running; only onFailure enables the button
        // again.
        mSendLogsBtn.setOnClickListener(v -> {
            mUploadLoading.setVisibility(View.VISIBLE);
            mSendLogsBtn.setEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("system_detail", getSystemDetails());
            params.put("user", Session.getInstance().getUser().getCode());
            FileHandler file = new FileHandler();
            // The log goes out as one multipart file under the key file and the name logs.txt,
            // next to the two text fields.
            file.setFileKey("file");
            file.setFileName("logs.txt");
            file.setFile(LogHandler.logFile);
            new UploadFileService(params, Arrays.asList(file)).execute(this);
        });

        mClearLogsBtn.setOnClickListener(v -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.logs_delete_title);
            alertDialog.setMessage(R.string.logs_delete_message);
            alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Clear, then redraw: readLogs finds no lines, shows the not-found text and
                    // disables sending.
                    LogHandler.clear();
                    readLogs();
                }
            });

            alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alert = alertDialog.create();
            // Touching outside does not close the dialog, so it ends only through one of its two
            // buttons, and cancel does nothing but dismiss.
            alert.setCanceledOnTouchOutside(false);
            alert.show();

        });

        readLogs();

    }
    private void readLogs(){
        // Old rows are removed first, so a redraw after clearing or uploading does not stack new
        // lines under the previous ones.
        mLogsContainer.removeAllViewsInLayout();
        List<String> logs = LogHandler.readLines();
        if(logs.size() > 0) {
            logs.forEach((log) -> {
                TextView line = new TextView(this);
                line.setTextSize(12);
                mLogsContainer.addView(line);
                line.setText(log);
            });
        }
        else {
            // With nothing to send the button stays disabled.
            mSendLogsBtn.setEnabled(false);
            TextView line = new TextView(this);
            mLogsContainer.addView(line);
            line.setText(getString(R.string.logs_not_found));
        }
    }
    private String getSystemDetails(){
        String version = System.getProperty("os.version");
        String apiLevel = android.os.Build.VERSION.SDK;
        String device =  android.os.Build.DEVICE;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;
        // Builds five labelled lines from the kernel version property and the Build fields; the
        // same text is shown at the top and sent as system_detail.
        return "Version: " + version + "\nAPI Level: " + apiLevel + "\nDevice: " + device + "\nModel: " + model + "\nProduct: " + product ;
    }

    @Override
    public void onFailure(final IOException exception) {
        runOnUiThread(() -> {
            Toast.makeText(this, "UNEXPECTED ERROR", Toast.LENGTH_SHORT).show();
            // The upload error is appended to the log, and the button is enabled again so the user
            // can retry.
            LogHandler.append(exception);
            mSendLogsBtn.setEnabled(true);
            mUploadLoading.setVisibility(View.GONE);
        });
    }

    @Override
    public void onResponse(Response response) {
        runOnUiThread(() -> {
            Toast.makeText(this, getString(R.string.logs_sent_succesfully), Toast.LENGTH_SHORT).show();
            mUploadLoading.setVisibility(View.GONE);
            // A response empties the log, and readLogs then shows the not-found text and leaves
            // sending disabled.
            LogHandler.clear();
            readLogs();
        });
    }
}
