package lorridor.avtomobil.auto;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;

public class MyApp extends Application {

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in Application.onCreate, before any activity can issue a request.
        AndroidNetworking.initialize(getApplicationContext());
    }

    /**
     * The app's one Volley queue, started on first use. Every screen and service adds its requests
     * here, so the dispatcher threads are started once and not again for every request.
     */
    public static RequestQueue requestQueue(Context context) {
        MyApp app = (MyApp) context.getApplicationContext();
        synchronized (app) {
            if (app.requestQueue == null) {
                app.requestQueue = Volley.newRequestQueue(app);
            }
            return app.requestQueue;
        }
    }
}
