/*
 * Stand-in for Fast Android Networking's request and its multipart builder (see
 * AndroidNetworking). The body is written through a counting sink so that progress can be told;
 * progress and the answer are posted to the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the builder's parts as one multipart POST through OkHttp, and posts upload progress and
 * then the answer or the error to the main thread.
 */
public class ANRequest {

    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final String url;
    private final MultipartBody body;
    private UploadProgressListener progressListener;

    private ANRequest(MultiPartBuilder builder) {
        client = builder.client;
        url = builder.url;
        body = builder.parts.build();
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Sends the upload and hands the answer's text, or the failure, to the listener. */
    public void getAsString(final StringRequestListener listener) {
        Request request = new Request.Builder().url(url).post(new CountingBody()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new ANError("connectionError", 0, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body().string();
                    if (response.isSuccessful()) {
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(text);
                            }
                        });
                    } else {
                        fail(listener, new ANError("responseFromServerError", response.code(), text, null));
                    }
                } catch (IOException e) {
                    fail(listener, new ANError("connectionError", 0, null, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final StringRequestListener listener, final ANError error) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** The multipart body, reporting the bytes written so far against its length. */
    private class CountingBody extends RequestBody {
        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long sent = written;
                    final UploadProgressListener listener = progressListener;
                    if (listener != null) {
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(sent, total);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }

    public static class MultiPartBuilder {
        private final OkHttpClient client;
        private final String url;
        private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(String name, File file) {
            // Every file part is sent as application/octet-stream in this stub, whereas Fast
            // Android Networking guesses each part's type from the file name.
            parts.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String name, String value) {
            parts.addFormDataPart(name, value);
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike Fast Android Networking, which uses it to
         * order requests in its own executor.
         */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
