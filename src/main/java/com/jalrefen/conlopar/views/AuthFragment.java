/*
 * Login screen that sends the user code and password to the authentication service and, on
 * success, stores the session and moves to the orders list. On Android 11 and later it first makes
 * sure both external storage permissions are granted, and a grant reported by the permission
 * callback re-runs the login. While started it also listens for network changes and replaces the
 * action bar with an error bar when offline. The service reports back through onResponse or
 * onFailure; view updates from there are posted with runOnUiThread.
 */
package com.jalrefen.conlopar.views;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.AuthenticationService;
import com.jalrefen.conlopar.models.User;
import com.jalrefen.conlopar.network.INetworkChanger;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.utils.PermissionChecker;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.orders.OrdersFragment;

import java.io.IOException;

import okhttp3.Response;

public class AuthFragment extends Fragment implements IRestApiCallback, INetworkChanger {
    private EditText userCode;
    private EditText password;
    private Button signIn;
    private TextView infoText;
    private ActionBar mActionBar;
    /**
     * Shared by both checkers; a grant retries auth(), which re-checks both permissions in order,
     * so granting read leads straight on to the write request.
     */
    ActivityResultCallback<Boolean> storagePermCallback = (isGranted) -> {
        if (!isGranted) {
            Toast.makeText(getActivity(), "Permiso denegado...", Toast.LENGTH_SHORT).show();
        } else {
            auth();
        }
    };

    PermissionChecker readEStorage;
    PermissionChecker writeEStorage;

    @Override
    public void onNetworkChange(boolean isConnected) {
        Log.i("AuthFragment", "IS_CONNECTED = " + isConnected);
        // When connected, the whole action bar is hidden on this screen; otherwise a custom error
        // layout takes its place and is shown.
        getActivity().runOnUiThread(() -> {
            if (isConnected) {
                mActionBar.hide();
            } else {
                mActionBar.setDisplayShowCustomEnabled(true);
                mActionBar.setDisplayShowTitleEnabled(false);
                LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mActionBar.setCustomView(inflator.inflate(R.layout.action_bar_on_error, null));
                mActionBar.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so network callbacks stop once the fragment is stopped.
        NetworkChangeManager.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkChangeManager.unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both checkers register their launchers against this fragment, which AndroidX only allows
        // before the fragment is started, so it is done in onCreate.
        readEStorage = new PermissionChecker((AppCompatActivity) getActivity(), this, Manifest.permission.READ_EXTERNAL_STORAGE, storagePermCallback);
        writeEStorage = new PermissionChecker((AppCompatActivity) getActivity(), this, Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermCallback);

        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);

        userCode = view.findViewById(R.id.editUserCode);
        password = view.findViewById(R.id.editPassword);
        signIn = view.findViewById(R.id.loginButton);
        infoText = view.findViewById(R.id.loadingText);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        signIn.setOnClickListener(l -> auth());

        return view;
    }

    private void auth() {
        // Below Android 11 storage permissions are not checked here at all; a false from
        // checkPermissions means a dialog or request is pending, and the callback resumes the
        // login on a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!readEStorage.checkPermissions()) {
                return;
            }

            if (!writeEStorage.checkPermissions()) {
                return;
            }
        }

        // Disables the inputs and button so the same credentials cannot be sent twice while the
        // request is in flight.
        setLoading(true);

        String code = userCode.getText().toString();
        String pass = password.getText().toString();
        new AuthenticationService(code, pass).execute(this);
    }

    /**
     * Always resets the message to the loading text in black, so an earlier "invalid" message is
     * cleared on both enable and disable; with false the text is also hidden.
     */
    private void setLoading(boolean enable) {
        infoText.setText(R.string.login_loading);
        infoText.setTextColor(Color.BLACK);
        infoText.setVisibility(enable ? View.VISIBLE : View.GONE);
        signIn.setEnabled(!enable);
        userCode.setEnabled(!enable);
        password.setEnabled(!enable);
    }

    @Override
    public void onFailure(IOException e) {
        Log.e("onFailure", "AuthenticationService@authenticate error --> " + e);
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // String concatenation turns a null exception message into the text "null" instead
                // of failing.
                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                setLoading(false);
            });
    }

    @Override
    public void onResponse(Response response) {
        // Any status other than 200, or a 200 body without a token, falls through to the
        // invalid-login message below.
        if (response.code() == 200) {
            JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);

            if (jsonRes.get("token") != null) {
                String strUser = userCode.getText().toString();
                String strToken = jsonRes.get("token").getAsString();

                // A missing "admin" field means a non-admin user.
                boolean isAdmin = jsonRes.get("admin") != null && jsonRes.get("admin").getAsBoolean();

                Session.getInstance()
                        .setUser(new User().setCode(strUser).setAdmin(isAdmin))
                        .setToken(strToken);

                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        infoText.setTextColor(getResources().getColor(R.color.purple_500, null));
                        infoText.setText(R.string.login_valid);
                    });

                // The same three values are saved under the Session keys so they outlive this
                // process; commit writes them synchronously before the screen changes.
                SharedPreferences.Editor sessionEditor = App.getSharedPreferences().edit();

                sessionEditor.putString(Session.SESSION_USER, strUser);
                sessionEditor.putString(Session.SESSION_TOKEN, strToken);
                sessionEditor.putBoolean(Session.SESSION_ADMIN, isAdmin);
                sessionEditor.commit();

                // Gone when the user left the screen meanwhile; the next start shows the orders
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null)
                    activity.replaceFragment( new OrdersFragment());
                return;
            }
        }

        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                setLoading(false);
                infoText.setTextColor(Color.RED);
                infoText.setText(R.string.login_invalid);
                infoText.setVisibility(View.VISIBLE);
            });
    }
}
