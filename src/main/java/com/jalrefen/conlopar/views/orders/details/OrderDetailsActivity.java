/*
 * Shows one order's details and lets the user edit it, save it and mark it for delivery. The order
 * comes from the server when online, or from local storage when offline. onCreate reads the order
 * id from the intent, wires the buttons and starts the load, and each load or save reply ends in
 * populateView. populateView swaps a read-only OrderDetailsFragment into the shared container and
 * fills the header fields. Editing works on a clone in mEditingOrder shown by an
 * OrderEditFragment, and mOrder is replaced only by a save reply or a reload from local storage.
 * Network changes, received between onStart and onStop, show or hide the mark button and an
 * offline action-bar view.
 */
package com.jalrefen.conlopar.views.orders.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.MarkOrderService;
import com.jalrefen.conlopar.api.services.OrderByIdService;
import com.jalrefen.conlopar.api.services.UpdateOrderService;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.network.INetworkChanger;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.GoogleMaps;
import com.jalrefen.conlopar.utils.JsonMapper;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.orders.edition.OrderEditFragment;
import com.jalrefen.conlopar.views.printer.BluetoothPrinterActivity;
import com.jalrefen.conlopar.views.printer.PrinterTextFormatter;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;

public class OrderDetailsActivity extends AppCompatActivity implements IRestApiCallback, INetworkChanger {
    /**
     * Intent extra key for the order id. newIntent writes it, and onCreate reads it with -1
     * standing for a missing extra.
     */
    private static final String EXTRA_ORDER_ID = "order_id";

    /**
     * Order as last loaded or saved, read by the button handlers, the network listener and
     * populateView. It is null until the first load finishes.
     */
    private Order mOrder;
    /**
     * Clone of mOrder handed to the edit fragment. It is set anew on each startOrderEdition and is
     * what saveOrder sends or stores.
     */
    private Order mEditingOrder;
    private TextView mLoading_TV;
    private View mLoading_V;
    private View mDetails_V;
    private View mButtons_V;
    private View mEditButtons_V;
    private Button mEditCancel_Btn;
    private Button mEditSave_Btn;
    private Button mMark_Btn;
    private Button mEdit_Btn;
    private TextView mNum_TV;
    private TextView mDesc_TV;
    private TextView mClient_TV;
    private TextView mRega_TV;
    private TextView mNif_TV;
    private TextView mPhone_TV;
    private TextView mPhone2_TV;
    private TextView mAddress_TV;
    private TextView mWeight_TV;
    private TextView mStatus_TV;
    private TextView mStatusUnsync;
    private TextView mObservations_TV;
    /**
     * Fragment currently in the order_details_modifiable container: a read-only
     * OrderDetailsFragment or, while editing, an OrderEditFragment.
     */
    private Fragment mModifiable_F;
    private Button mOpenMap_Btn;

    /**
     * Builds the intent that opens this screen for the given order id; it is the only place that
     * writes EXTRA_ORDER_ID.
     */
    public static Intent newIntent(Context packageContext, int orderId) {
        return new Intent(packageContext, OrderDetailsActivity.class).putExtra(EXTRA_ORDER_ID, orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getSupportActionBar().setTitle(R.string.order_details_title);

        mLoading_TV = findViewById(R.id.order_details_loading_text);
        mLoading_V = findViewById(R.id.order_details_loading);
        mDetails_V = findViewById(R.id.order_details_view);
        mButtons_V = findViewById(R.id.order_details_buttons);
        mEditButtons_V = findViewById(R.id.order_details_buttons_edit);
        mEditCancel_Btn = findViewById(R.id.order_details_editCancelBtn);
        mEditSave_Btn = findViewById(R.id.order_details_editSaveBtn);
        mEdit_Btn = findViewById(R.id.order_details_editBtn);
        mMark_Btn = findViewById(R.id.order_details_markBtn);
        mNum_TV = findViewById(R.id.order_details_num);
        mDesc_TV = findViewById(R.id.order_details_desc);
        mClient_TV = findViewById(R.id.order_details_client);
        mNif_TV = findViewById(R.id.order_details_nif);
        mPhone_TV = findViewById(R.id.order_details_phone);
        mPhone2_TV = findViewById(R.id.order_details_phone2);
        mAddress_TV = findViewById(R.id.order_details_address);
        mWeight_TV = findViewById(R.id.order_details_weight);
        mRega_TV = findViewById(R.id.order_details_rega);
        mStatus_TV = findViewById(R.id.order_details_status);
        mStatusUnsync = findViewById(R.id.order_details_status_unsync);
        mObservations_TV = findViewById(R.id.order_details_observations);
        mOpenMap_Btn = findViewById(R.id.order_details_openMapBtn);

        // The loading view stays up until populateView hides it once an order has arrived.
        mLoading_V.setVisibility(View.VISIBLE);
        mDetails_V.setVisibility(View.GONE);

        // An intent without the extra gives -1. The screen then shows the NOT FOUND toast and
        // returns before any button is wired, so it stays on the loading view.
        int orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
        if (orderId == -1) {
            showToast(null);
            return;
        }

        // The map handler reads mOrder at click time rather than when it is wired. populateView
        // shows this button only when both coordinates are non-zero.
        mOpenMap_Btn.setOnClickListener(v -> {
            double lat = mOrder.getDeliveryAddress().getLat();
            double lon = mOrder.getDeliveryAddress().getLon();
            String label = mOrder.getDeliveryAddress().getAddress();

            GoogleMaps maps = new GoogleMaps(lat, lon);

            Log.i("OpenMapBtn", "lat:" + lat + ", lon:" + lon);
            LogHandler.append("Se abre el mapa con las coordenadas (" + lat + "," + lon + ")...");

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(maps.locationUri(label)));
            startActivity(mapIntent);
        });

        mMark_Btn.setOnClickListener(v -> markOrder());

        // Cancel throws the edit away by showing a fresh clone of mOrder, so changes made to
        // mEditingOrder never reach the screen or storage.
        mEditCancel_Btn.setOnClickListener(v -> {
            mButtons_V.setVisibility(View.VISIBLE);
            mEditButtons_V.setVisibility(View.GONE);

            initModifiableFragment(new OrderDetailsFragment(mOrder.clone()));
        });

        mEdit_Btn.setOnClickListener(v -> startOrderEdition());

        mEditSave_Btn.setOnClickListener(v -> {
            // isUnsync is true only when online with an order whose getStatus(true) reports a
            // local change still waiting to sync. In that case saving goes ahead even if the form
            // was not touched. Otherwise an untouched form just acts as cancel.
            boolean isUnsync = NetworkChangeManager.isConnected() && mOrder.getStatus(true) == OrderStatus.UNSYNCHRONIZED;
            // The cast holds because the save button is only visible after startOrderEdition has
            // placed an OrderEditFragment in the container.
            if (!isUnsync && !((OrderEditFragment) mModifiable_F).isTouched()) {
                mEditCancel_Btn.performClick();
                return;
            }

            // Each warning is put in front of the message, so the last one added reads first. For
            // example, a non-admin saving another user's order offline sees the no-internet line,
            // then the other-usercode line, then the confirm line.
            String message = getString(R.string.alert_message_confirm_save);
            String button_accept = getString(R.string.action_save);
            String button_cancel = getString(R.string.action_cancel);

            // A container above zero together with a quantity above one, both read from the edited
            // copy, adds the completed warning.
            if (mEditingOrder.getContainer() > 0 && mEditingOrder.getQuantity() > 1) {
                message = getString(R.string.alert_message_confirm_completed) + "\n\n" + message;
            }

            // A non-admin saving an order whose usercode differs from their own code gets an extra
            // warning.
            if (!Session.getInstance().getUser().isAdmin() && !mOrder.getUsercode().equals(Session.getInstance().getUser().getCode())) {
                message = getString(R.string.alert_message_confirm_another_usercode) + "\n\n" + message;
            }

            // The no-internet and unsynchronized warnings never both appear, since isUnsync
            // already requires a connection.
            if (!NetworkChangeManager.isConnected()) {
                message = getString(R.string.alert_message_confirm_no_internet) + "\n\n" + message;
            } else if (isUnsync) {
                message = getString(R.string.alert_message_confirm_unsynchronized) + "\n\n" + message;
            }

            // The already-completed check reads mOrder, the state before the edit, so its line
            // comes first in the dialog.
            if (mOrder.getStatus() == OrderStatus.COMPLETED) {
                message = getString(R.string.alert_message_confirm_already_completed) + "\n\n" + message;
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(OrderDetailsActivity.this);
            alert.setMessage(message);
            // Only the positive button saves. The neutral one just closes the dialog and leaves
            // the edit form open.
            alert.setPositiveButton(button_accept, (dialog, which) -> {
                dialog.dismiss();
                saveOrder();
            });
            alert.setNeutralButton(button_cancel, ((dialog, which) -> {
                dialog.dismiss();
            }));
            alert.show();
        });

        // Online, OrderByIdService reports to this activity's onResponse or onFailure. Offline,
        // the stored copy is drawn at once, after a toast saying it came from local storage.
        if (NetworkChangeManager.isConnected()) {
            new OrderByIdService(orderId).execute(this);
        } else {
            mOrder = StorageLab.getInstance().findOne(orderId);
            showToast(getString(R.string.localstorage_one_order));
            populateView();
        }
    }

    /**
     * Shown in place of the edit form when startOrderEdition refuses a completed order. It has a
     * title and a message but no buttons.
     */
    private void showModificationBlockedAlert() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.order_mod_blocked_title));
        dialog.setMessage(getString(R.string.order_mod_blocked_msg));

        dialog.show();
    }

    private void startOrderEdition() {
        // Completed orders stay read-only for non-admins unless the order's forced-modification
        // flag is set. Admins are never blocked here.
        if (mOrder.getStatus() == OrderStatus.COMPLETED && !Session.getInstance().getUser().isAdmin() && !mOrder.isModForced()) {
            showModificationBlockedAlert();
            return;
        }

        // Editing a clone keeps mOrder unchanged, so cancel and the save dialog's checks still see
        // the loaded values.
        mEditingOrder = mOrder.clone();
        mButtons_V.setVisibility(View.GONE);
        mEditButtons_V.setVisibility(View.VISIBLE);

        initModifiableFragment(new OrderEditFragment(mEditingOrder));
    }

    /**
     * Offline, the edit is written to local storage and read back. Online, it is sent with
     * UpdateOrderService. Every path ends in populateView, which hides the edit buttons and brings
     * back the details buttons.
     */
    private void saveOrder() {
        mLoading_V.setVisibility(View.VISIBLE);
        mDetails_V.setVisibility(View.GONE);
        mLoading_TV.setText(R.string.loading_save_order);

        if (!NetworkChangeManager.isConnected()) {
            mLoading_TV.setText(R.string.loading_save_order_local);
            // The second argument is true here, the same flag markOrder passes for an order whose
            // status is still unsynchronized.
            StorageLab.getInstance().update(mEditingOrder, true);

            // The reload waits one second on a background thread, so the local-save message stays
            // on screen at least that long. The reload and redraw are then posted to the UI
            // thread.
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    LogHandler.append(ie);
                }

                runOnUiThread(() -> {
                    // Reads the order back from storage, so mOrder holds the stored result rather
                    // than the edit clone.
                    mOrder = StorageLab.getInstance().findOne(mOrder.getId());
                    populateView(false);
                });
            }).start();
        } else {
            // View changes in these callbacks are all posted with runOnUiThread before touching
            // the views.
            new UpdateOrderService(mEditingOrder).execute(new IRestApiCallback() {
                @Override
                public void onFailure(IOException e) {
                    OrderDetailsActivity.this.runOnUiThread(() -> {
                        OrderDetailsActivity.this.showToast(e.getMessage());
                        // After a network failure mOrder is unchanged, so the details show the
                        // order as it was before the edit.
                        OrderDetailsActivity.this.populateView(false);
                    });
                }

                @Override
                public void onResponse(Response response) {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
                        // A 200 reply without a new object leaves mOrder as it was, and the view
                        // is redrawn with the values from before the edit.
                        if (jsonRes.get("new") != null) {

                            mOrder = JsonMapper.mapOrder(jsonRes.get("new").getAsJsonObject());
                            // The server's copy overwrites the stored one, so later offline loads
                            // see the saved order.
                            StorageLab.getInstance().update(mOrder);
                        }

                        OrderDetailsActivity.this.runOnUiThread(() -> {
                            OrderDetailsActivity.this.populateView(true);
                        });
                    } else {
                        // Non-200 responses show the server's "message" when present. A body
                        // without one, or that fails to parse, gives a generic toast.
                        try {
                            JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
                            String message = jsonRes.get("message") != null ? jsonRes.get("message").getAsString() : "UNEXPETCTED ERROR";

                            OrderDetailsActivity.this.runOnUiThread(() -> {
                                OrderDetailsActivity.this.showToast(message);
                                OrderDetailsActivity.this.populateView(true);
                            });
                        } catch (Exception e) {
                            LogHandler.append(e);

                            OrderDetailsActivity.this.runOnUiThread(() -> {
                                OrderDetailsActivity.this.showToast("UNEXPETCTED ERROR");
                                OrderDetailsActivity.this.populateView(true);
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Toggles the delivering mark on the server. A reply message equal to delivering sets the
     * flag, and any other message clears it. No loading view is shown while the request runs.
     */
    private void markOrder() {
        new MarkOrderService(mOrder.getId()).execute(new IRestApiCallback() {
            @Override
            public void onFailure(IOException e) {
                OrderDetailsActivity.this.runOnUiThread(() -> {
                    OrderDetailsActivity.this.showToast(e.getMessage());
                });
            }

            @Override
            public void onResponse(Response response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
                    // A 200 reply without a message leaves the order and the screen unchanged.
                    if (jsonRes.get("message") != null) {
                        mOrder.setDelivering(jsonRes.get("message").getAsString().equals("delivering"));
                        // Local edits still waiting for sync keep their flag.
                        StorageLab.getInstance().update(mOrder, mOrder.getStatus(true) == OrderStatus.UNSYNCHRONIZED);

                        OrderDetailsActivity.this.runOnUiThread(() -> {
                            OrderDetailsActivity.this.populateView(false);
                        });
                    }
                } else {
                    // Any non-200 reply only shows a toast, and the flag stays as it was.
                    OrderDetailsActivity.this.runOnUiThread(() -> {
                        OrderDetailsActivity.this.showToast("UNEXPETCTED ERROR");
                    });
                }
            }
        });
    }

    /**
     * mModifiable_F always holds the fragment currently in the container, which the save handler
     * relies on for its cast. A reply may arrive after the screen has been stopped or destroyed,
     * where a plain commit throws; a destroyed screen drops the change, as the one created in its
     * place loads the order again.
     */
    protected void initModifiableFragment(Fragment fragment) {
        mModifiable_F = fragment;

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.order_details_modifiable, mModifiable_F)
                .commitAllowingStateLoss();
    }

    @Override
    public void onFailure(IOException e) {
        runOnUiThread(() -> {
            showToast(e.getMessage());
        });
    }

    @Override
    public void onResponse(Response response) {
        // Handles the reply to the first load started in onCreate.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
            if (jsonRes.get("data") != null) {
                mOrder = JsonMapper.mapOrder(jsonRes.get("data").getAsJsonObject());
                // The stored copy with the same id is passed to saveModifications before anything
                // is drawn.
                mOrder.saveModifications(StorageLab.getInstance().findOne(mOrder.getId()));

                runOnUiThread(() -> {
                    populateView();
                });
            }
        } else {
            // Any non-200 reply to the first load shows the NOT FOUND toast.
            runOnUiThread(() -> {
                showToast(null);
            });
        }
    }

    private void showToast(String msg) {
        // A null message falls back to NOT FOUND, which onCreate uses for a missing id and
        // onResponse for a non-200 load.
        Toast.makeText(OrderDetailsActivity.this, msg != null ? msg : "NOT FOUND", Toast.LENGTH_SHORT).show();
    }

    private void populateView(boolean animate) {
        // A new read-only fragment over a fresh clone replaces whatever was in the container,
        // including an edit form, so each redraw also ends editing.
        initModifiableFragment(new OrderDetailsFragment(mOrder.clone()));
        mEditButtons_V.setVisibility(View.GONE);
        mButtons_V.setVisibility(View.VISIBLE);
        // Both coordinates must be non-zero, so an order at latitude 0 and longitude 12.5 gets no
        // map button.
        mOpenMap_Btn.setVisibility((mOrder.getDeliveryAddress().getLat() != 0 && mOrder.getDeliveryAddress().getLon() != 0) ? View.VISIBLE : View.GONE);

        // Animated, the loading view fades out over 250 ms, and only when that ends do the details
        // fade in over another 250 ms. Without animation the two views swap at once.
        if (animate) {
            Animation fadein = AnimationUtils.loadAnimation(OrderDetailsActivity.this, R.anim.fadein);
            Animation fadeout = AnimationUtils.loadAnimation(OrderDetailsActivity.this, R.anim.fadeout);

            fadein.setDuration(250);
            fadeout.setDuration(250);

            fadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDetails_V.startAnimation(fadein);
                    mLoading_V.setVisibility(View.GONE);
                    mDetails_V.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            mLoading_V.startAnimation(fadeout);
        } else {
            mLoading_V.setVisibility(View.GONE);
            mDetails_V.setVisibility(View.VISIBLE);
        }

        mNum_TV.setText("#" + mOrder.getOrderNum());
        mDesc_TV.setText(mOrder.getDescription());
        mObservations_TV.setText(mOrder.getObservations());
        // Empty observations show a placeholder string in the noObservations text style.
        if (mOrder.getObservations().equals("")) {
            mObservations_TV.setText(R.string.no_observations);
            mObservations_TV.setTextAppearance(R.style.noObservations);
        }
        mClient_TV.setText(mOrder.getDeliveryAddress().getName());
        mNif_TV.setText(mOrder.getDeliveryAddress().getNif());
        String phone = mOrder.getDeliveryAddress().getPhone();
        // A phone number that matches Patterns.PHONE is underlined and opens the dialer when
        // tapped. Any other non-empty text is shown as plain text, and an empty number clears the
        // field.
        if (!phone.equals("")) {
            mPhone_TV.setText(phone);
            if (Patterns.PHONE.matcher(phone).matches()) {
                mPhone_TV.setText(HtmlCompat.fromHtml("<u>" + phone + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                mPhone_TV.setOnClickListener(v -> {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                });
            }
        } else {
            mPhone_TV.setText("");
        }
        String phone2 = mOrder.getDeliveryAddress().getPhone2();
        // The second phone number follows the same rules as the first.
        if (!phone2.equals("")) {
            mPhone2_TV.setText(phone2);
            if (Patterns.PHONE.matcher(phone2).matches()) {
                mPhone2_TV.setText(HtmlCompat.fromHtml("<u>" + phone2 + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                mPhone2_TV.setOnClickListener(v -> {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone2)));
                });
            }
        } else {
            mPhone2_TV.setText("");
        }
        mAddress_TV.setText(mOrder.getFullDeliveryAddress());
        mWeight_TV.setText(mOrder.getWeight() + "");
        mRega_TV.setText(mOrder.getRega());
        mEdit_Btn.setEnabled(true);
        // While delivering, the button reads unmark on a gray background; otherwise it reads mark
        // on purple.
        if (mOrder.isDelivering()) {
            mMark_Btn.setText(R.string.order_unmark);
            mMark_Btn.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        } else {
            mMark_Btn.setText(R.string.order_mark);
            mMark_Btn.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_500));

            // For non-admins, a completed order that is not being delivered hides the mark button.
            // It also grays the edit button unless modification is forced. startOrderEdition still
            // blocks the click itself.
            if (mOrder.getStatus() == OrderStatus.COMPLETED && !Session.getInstance().getUser().isAdmin()) {
                mMark_Btn.setVisibility(View.GONE);

                if (!mOrder.isModForced()) {
                    mEdit_Btn.setBackgroundColor(getColor(R.color.gray));
                }
            }
        }

        // Admins never see the mark button, whatever the order's state.
        if (Session.getInstance().getUser().isAdmin()) {
            mMark_Btn.setEnabled(false);
            mMark_Btn.setVisibility(View.GONE);
        }

        // The unsynchronized badge uses getStatus(true), while the status label below uses
        // getStatus() with no argument.
        mStatusUnsync.setVisibility(mOrder.getStatus(true) == OrderStatus.UNSYNCHRONIZED ? View.VISIBLE : View.GONE);

        if (mOrder.isDelivering()) {
            mStatus_TV.setText(R.string.order_status_delivering);
            mStatus_TV.setBackgroundColor(getColor(R.color.lightyellow));
        } else {
            // Statuses other than COMPLETED and UNCOMPLETED leave the label text and color as they
            // were.
            switch (mOrder.getStatus()) {
                case COMPLETED:
                    mStatus_TV.setText(R.string.order_status_completed);
                    mStatus_TV.setBackgroundColor(getColor(R.color.lightgreen));
                    break;
                case UNCOMPLETED:
                    mStatus_TV.setText(R.string.order_status_uncompleted);
                    mStatus_TV.setBackgroundColor(getColor(R.color.lightred));
                    break;
            }
        }
    }

    /**
     * Defaults to the animated redraw, which is what the first load uses.
     */
    private void populateView() {
        populateView(true);
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        runOnUiThread(() -> {
            if (isConnected) {
                if (!Session.getInstance().getUser().isAdmin() && mOrder != null && mOrder.getStatus() != OrderStatus.COMPLETED) {
                    mMark_Btn.setEnabled(true);
                    mMark_Btn.setVisibility(View.VISIBLE);
                }

                getSupportActionBar().setDisplayShowCustomEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            } else {
                mMark_Btn.setEnabled(false);
                mMark_Btn.setVisibility(View.GONE);

                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);

                LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                getSupportActionBar().setCustomView(inflator.inflate(R.layout.action_bar_on_error, null));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Network changes reach onNetworkChange only while the screen is started; onStop
        // unregisters to match.
        NetworkChangeManager.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        NetworkChangeManager.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Nothing is printed while the order is still loading or after its load failed.
        if (item.getItemId() == R.id.menu_order_print && mOrder != null) {
            // Online, the printer screen gets only the order id. Offline, it gets text already
            // formatted from the local order.
            startActivity(NetworkChangeManager.isConnected() ? BluetoothPrinterActivity.newIntent(OrderDetailsActivity.this, mOrder.getId()) : BluetoothPrinterActivity.newIntent(OrderDetailsActivity.this, PrinterTextFormatter.formatOrder(mOrder)));
        }

        return super.onOptionsItemSelected(item);
    }
}
