/*
 * Records each activity as it resumes by storing a WeakReference to it in App, so code without its
 * own context can reach the activity in front. The other lifecycle callbacks do nothing.
 */
package com.jalrefen.conlopar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Guarda en App la actividad que se reanuda, para que las clases sin contexto propio (por ejemplo
 * SessionCheckerCallback) puedan mostrar diálogos sobre ella.
 */
public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // The weak reference lets a finished activity be collected even though App keeps it.
        // Nothing clears it on pause or destroy, so it can still point at an activity that is no
        // longer in front.
        App.setCurrentActivity(new WeakReference<>(activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
