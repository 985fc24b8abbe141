/*
 * Adds up the bytes written across all parts of an upload and limits how often the listener is
 * told. Each report is posted through DelayHelper with a snapshot of the count. addBytes is
 * synchronized, so writes from several parts are added one at a time.
 */
package app.http.upload;

import lib.thread.main.DelayHelper;

import java.util.concurrent.atomic.AtomicLong;

public class UploadProgressTracker {
    public static float MIN_PROGRESS_RATIO = 0.01f;
    public UploadProgressListener listener;
    public volatile long lastReportedBytes;
    public final long totalBytes;
    public AtomicLong bytesUploaded;

    public UploadProgressTracker(UploadProgressListener uploadProgressListener, long totalBytes) {
        this.listener = uploadProgressListener;
        this.totalBytes = totalBytes;
        this.bytesUploaded = new AtomicLong();
        this.lastReportedBytes = 0L;
    }

    // Reports when at least MIN_PROGRESS_RATIO of the total was written since the last report, and on completion.
    public synchronized void addBytes(long byteCount) {
        // Completion means the count equals totalBytes exactly. With a total of 1000 the threshold
        // is 10 bytes, so writes of 4, 4 and 4 report first at 12, and the next report comes at 22
        // or later.
        final boolean isComplete = this.bytesUploaded.addAndGet(byteCount) == this.totalBytes;
        if (this.bytesUploaded.get() - this.lastReportedBytes >= ((float) this.totalBytes) * MIN_PROGRESS_RATIO || isComplete) {
            this.lastReportedBytes = this.bytesUploaded.get();
            // The values are captured before posting, so the runnable reports this call's count
            // even if more bytes arrive before it runs.
            final long uploaded = this.bytesUploaded.get();
            DelayHelper.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    listener.onProgress(totalBytes, uploaded, isComplete);
                }
            });
        }
    }
}
