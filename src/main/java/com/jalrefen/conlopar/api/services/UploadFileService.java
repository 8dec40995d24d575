/*
 * Uploads files, with optional text fields, as one multipart POST on a new thread. The callback
 * goes to HttpHandler unwrapped, so a 403 reaches the caller without the session-expiry handling.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.utils.FileHandler;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class UploadFileService extends RestAPI {
    /**
     * Starts as an empty map so the files-only constructor still gives postMulti a map to iterate;
     * the two-argument constructor replaces it.
     */
    HashMap<String, String> params = new HashMap<>();
    List<FileHandler> files;

    public UploadFileService(HashMap<String, String> params, List<FileHandler> files) {
        this.params = params;
        this.files = files;
    }

    public UploadFileService(List<FileHandler> files) {
        this.files = files;
    }

    @Override
    public void execute(IRestApiCallback afterRunnable) {
        new Thread(() -> {
            try {
                HttpHandler http = new HttpHandler(afterRunnable);
                http.postMulti(URI_UPLOADER, params, files);
            } catch (IOException e) {
                afterRunnable.onFailure(e);
                Log.e("MarkOrderService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }
        }).start();
    }
}
