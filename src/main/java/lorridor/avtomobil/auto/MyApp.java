package lorridor.avtomobil.auto;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in Application.onCreate, before any activity can issue a request.
        AndroidNetworking.initialize(getApplicationContext());
    }
}
