/*
 * Stand-in for Fast Android Networking's upload progress callback (see AndroidNetworking), called
 * on the main thread.
 */
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
