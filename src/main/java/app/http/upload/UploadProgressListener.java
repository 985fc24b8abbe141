/*
 * Receives the total byte count, the bytes written so far, and whether the two are exactly equal.
 */
package app.http.upload;

public interface UploadProgressListener {
    void onProgress(long totalBytes, long bytesWritten, boolean isComplete);
}
