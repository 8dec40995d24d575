/*
 * Shows the newest published release beside the installed build and lets the user download it.
 * onCreate starts the update service with the activity as its callback. onResponse parses the JSON
 * body into appVersionInfo, fills in the release fields, and reveals the download controls only
 * when the remote version code is higher. The download click handler reads that shared
 * appVersionInfo, so it relies on a successful response having arrived first. If storage
 * permissions are missing, the handler requests them, and onRequestPermissionsResult replays the
 * click once both are granted.
 */
package com.jalrefen.conlopar.views.update;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.text.HtmlCompat;

import com.dcastalia.localappupdate.DownloadApk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.BuildConfig;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.UpdateAppService;
import com.jalrefen.conlopar.models.AppVersionInfo;

import java.io.IOException;

import okhttp3.Response;

public class UpdateActivity
        extends AppCompatActivity
        implements IRestApiCallback
{
    private View mLoading;
    private TextView mFeatures;
    private TextView mReleaseDate;
    private TextView mReleaseName;
    private Button mDownloadBtn;
    private View mDownloadContainer;
    private TextView mDownloadText;
    private TextView mCurrentVer;

    private final int READ_WRITE_PERMISSIONS = 200;

    /**
     * Stays null until a 200 response is parsed, and the download click handler dereferences it.
     */
    private AppVersionInfo appVersionInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        getSupportActionBar().setTitle(R.string.app_checking_version);

        // Results come back through onResponse or onFailure, and both of them touch the views
        // looked up below.
        new UpdateAppService().execute(this);

        mLoading = findViewById(R.id.update_loading);
        mFeatures = findViewById(R.id.update_releaseFeatures);
        mReleaseDate = findViewById(R.id.update_releaseDate);
        mReleaseName = findViewById(R.id.update_releaseName);
        mDownloadBtn = findViewById(R.id.update_download_button);
        mDownloadContainer = findViewById(R.id.update_new_version_view);
        mDownloadText = findViewById(R.id.update_new_version);
        mCurrentVer = findViewById(R.id.update_current_version);

        mDownloadBtn.setOnClickListener(v ->
        {
            if (checkPermissions())
            {
                DownloadApk downloadApk = new DownloadApk(UpdateActivity.this);
                // The file name carries the remote version code, so code 12 gives
                // "update-conlopar-12".
                String filename = "update-conlopar-"+appVersionInfo.getCode();
                downloadApk.startDownloadingApk(appVersionInfo.getDownloadUrl(), filename);
            }
            else { reqPermissions(); }
        });

        // Shown straight away, whatever the network check later returns.
        mCurrentVer.setText(BuildConfig.VERSION_NAME);
    }

    @Override
    public void onFailure(IOException e)
    {
        // View changes are posted to the main thread because the callback may run on another
        // thread.
        runOnUiThread(() ->
        {
            mLoading.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.app_update_error);
        });
    }

    @Override
    public void onResponse(Response response)
    {
        // The spinner hides for any HTTP status, but only a 200 fills in the release details.
        runOnUiThread(() -> mLoading.setVisibility(View.GONE));

        if (response.code() == 200)
        {
            JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
            appVersionInfo = new AppVersionInfo(jsonRes);

            runOnUiThread(() ->
            {
                mReleaseName.setText(appVersionInfo.getName());
                mReleaseDate.setText(appVersionInfo.getDate());
                mFeatures.setText(HtmlCompat.fromHtml(appVersionInfo.getFeatures(), HtmlCompat.FROM_HTML_MODE_COMPACT));

                // Only a strictly higher code counts as an update: remote 12 over installed 11
                // shows the button, while an equal or lower code just retitles the bar as up to
                // date.
                if (appVersionInfo.getCode() > BuildConfig.VERSION_CODE)
                {
                    getSupportActionBar().setTitle(R.string.app_new_version);
                    mDownloadBtn.setVisibility(View.VISIBLE);
                    mDownloadContainer.setVisibility(View.VISIBLE);
                    mDownloadText.setText(appVersionInfo.getName());
                }
                else getSupportActionBar().setTitle(R.string.app_up_to_date);
            });
        }
        else runOnUiThread(() -> getSupportActionBar().setTitle(R.string.app_update_error));
    }

    private boolean checkPermissions()
    {
        // PERMISSION_GRANTED is 0 and a denial is -1, so the sum is 0 only when both are granted;
        // one denial gives -1 and two give -2.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void reqPermissions()
    {
        // The request code lets onRequestPermissionsResult recognise the answer to this request.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_WRITE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the current permission state instead of reading grantResults, so both storage
        // permissions must be held; in every other case a short toast is shown.
        if (requestCode == READ_WRITE_PERMISSIONS && checkPermissions()) {
            // Replaying the click starts the download without the user tapping again.
            runOnUiThread(() -> mDownloadBtn.performClick());
        }
        else Toast.makeText(this, "FALTAN PERMISOS", Toast.LENGTH_SHORT).show();
    }
}
