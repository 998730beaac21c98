package com.daltelin.app;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the process. It is built from the application context, so any context
 * (activity, fragment's activity or application) gives the same queue.
 */
public class AppSingletonQueue {

    private static AppSingletonQueue instance;

    private final Context appContext;
    private final RequestQueue requestQueue;

    private AppSingletonQueue(Context appContext) {
        this.appContext = appContext;
        this.requestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * A new application (a new process, or a new one under test) gets a new queue; the old queue
     * is stopped.
     */
    public static synchronized AppSingletonQueue getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new AppSingletonQueue(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
