package com.jalrefen.conlopar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalrefen.conlopar.models.User;
import com.jalrefen.conlopar.network.NetworkCheckerThread;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.update.UpdateChecker;

import java.lang.ref.WeakReference;

/*
 * Esta clase hereda de Application por el simple hecho de que necesitamos una clase con un método
 * en el ciclo de vida de la aplicación más bajo de todos, para guardar en ella el context de la
 * aplicación y poder tener acceso a él desde cualquier parte del programa.
 * */
public class App extends Application {

    /**
     * Kept as a weak reference so holding the current activity here never stops it from being
     * garbage collected.
     */
    private WeakReference<Activity> mActivity = null;

    // Guardamos el context general como estático, para poder llamar al getContext desde cualquier
    // clase sin tener que pasarleselo.
    private static Context mContext;

    // Guardamos el SharedPreferences
    private static SharedPreferences sharedpreferences;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because every static accessor below reads mContext. Until onCreate runs,
        // getContext() returns null and the activity accessors throw.
        mContext = this;
        // Registramos el callback de lifecycle

        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());



        // Runs on the main thread before either background thread starts, so Session is already
        // filled when they begin.
        loadSharedPreferences();

        // Iniciamos el thread listener del networkManager que controla si hay o no conexión.
        new NetworkCheckerThread().start();

        // Comprobamos si hay actualizaciones
        new UpdateChecker(this).start();
    }

    /**
     * Cuando iniciamos la aplicación guardamos los datos de SharedPreferences en los singletons
     * correspondientes que usa la aplicación.
     */
    private void loadSharedPreferences() {

        // Cargamos los preferences
        sharedpreferences = getSharedPreferences(Session.SESSION_KEY, Context.MODE_PRIVATE);

        // Obtenemos los valores guardados
        String tk = sharedpreferences.getString(Session.SESSION_TOKEN, null);
        String u =  sharedpreferences.getString(Session.SESSION_USER, null);
        boolean isAdmin = sharedpreferences.getBoolean(Session.SESSION_ADMIN, false);

        // Si los datos son null al obtenerlos, entonces no guardamos nada en el Session, porque
        // significa que no hay nada en el preferences.
        if (tk == null || u == null) {
            // Token and usercode must both be stored, or Session is left untouched. A missing
            // "admin" value counts as false.
            return;
        }

        // Guardamos el token
        Session.getInstance().setToken(tk);

        // Guardamos el usuario
        Session.getInstance().setUser(new User().setCode(u).setAdmin(isAdmin));
    }




    public static void setCurrentActivity(WeakReference<Activity> activityWeakReference) {
        ((App)getContext()).mActivity = activityWeakReference;
    }

    public static WeakReference<Activity> getCurrentActivity() {
        return ((App)getContext()).mActivity;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Stays null until onCreate has loaded the "session_key" preferences.
     */
    public static SharedPreferences getSharedPreferences() {
        return sharedpreferences;
    }

    /**
     * Returns 0 when no resource matches the name, and -1 only if the lookup throws.
     */
    public static int getResourceId(final String pVariableName, final String pResourcename) {
        try {
            Log.i("App.getResourceId", "loading '" + pVariableName+ "' from " + pResourcename);
            return mContext.getResources().getIdentifier(pVariableName,
                    pResourcename , mContext.getPackageName());
        } catch (final Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
