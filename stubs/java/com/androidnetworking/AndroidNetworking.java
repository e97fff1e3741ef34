/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry
 * serves: only the members that this app calls. Uploads go out as real multipart POSTs through
 * OkHttp; callbacks arrive on the main thread.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static OkHttpClient client;

    private AndroidNetworking() {
    }

    /** Builds the shared HTTP client; MyApp calls this once at start. */
    public static void initialize(Context context) {
        client = new OkHttpClient();
    }

    /** Starts a multipart upload to the given URL. */
    public static ANRequest.MultiPartBuilder upload(String url) {
        if (client == null) {
            throw new IllegalStateException("AndroidNetworking.initialize was not called");
        }
        return new ANRequest.MultiPartBuilder(client, url);
    }
}
