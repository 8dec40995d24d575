/*
 * Sits between HttpHandler and the caller's callback to catch expired sessions. A 403 response
 * logs the user out on the UI thread and shows a dialog whose OK button restarts MainActivity as a
 * fresh task. Every other response, and every failure, is handed to the wrapped callback. That
 * callback can be set at construction or later with setAfterCallback; while it is null, those
 * results are dropped.
 */
package com.jalrefen.conlopar.api.services;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;

import java.io.IOException;

import okhttp3.Response;

public class SessionCheckerCallback implements IRestApiCallback {
    private IRestApiCallback afterCallback = null;
    public SessionCheckerCallback() {

    }

    public SessionCheckerCallback(IRestApiCallback afterCallback) {
        this.afterCallback = afterCallback;
    }

    public void setAfterCallback(IRestApiCallback afterCallback) {
        this.afterCallback = afterCallback;
    }

    @Override
    public void onFailure(IOException e) {
        if (this.afterCallback != null) {
            this.afterCallback.onFailure(e);
        }
    }

    @Override
    public void onResponse(Response response) {
        // Only 403 counts as expiry; 401 or server errors pass through like any other response,
        // and on 403 the wrapped callback is never called.
        if(response.code() == 403) { // Session has expired
            Log.i("SessionChecker", "Current session has expired!");
            // The user code is read here, before logout runs on the UI thread.
            LogHandler.append("Ha caducado la sesión del usuario " + Session.getInstance().getUser().getCode() + ". Limpiando cookies...");
            // On the UI thread, after what it is building, which still reads the user
            App.getCurrentActivity().get().runOnUiThread(() -> {
                Session.getInstance().logout();
                showSessionExpiredDialog();
            });
        } else {
            if (this.afterCallback != null) {
                this.afterCallback.onResponse(response);
            }
        }
    }

    private void showSessionExpiredDialog() {
        // The dialog needs an Activity context, so it is built on whichever activity App tracks at
        // that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(App.getCurrentActivity().get());
        builder.setTitle(R.string.session_expired)
                .setMessage(R.string.session_expired_msg)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> openLoginActivity());
        // Create the AlertDialog object and show it
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void openLoginActivity() {
        Intent myIntent = new Intent(App.getContext(), MainActivity.class);
        // CLEAR_TASK leaves the login form as the only screen
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // Solves the "Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag" exception
        App.getContext().startActivity(myIntent);
    }
}
