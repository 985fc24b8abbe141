/*
 * Decorates a RequestBody so that bytes reaching the network are reported through the abstract
 * onBytesWritten, while length and content type come from the wrapped body. writeTo routes the
 * delegate's output through a ForwardingSink behind a buffered sink, counting each write as it
 * passes downstream.
 */
package app.http.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class ProgressRequestBody extends RequestBody {
    public RequestBody delegate;

    public abstract void onBytesWritten(long byteCount);

    public ProgressRequestBody(RequestBody requestBody) {
        this.delegate = requestBody;
    }

    @Override // okhttp3.RequestBody
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes into an in-memory Buffer are not reported as progress.
        boolean isBuffer = sink instanceof Buffer;
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Progress is reported only after the downstream write returns, so a write that
                // throws reports nothing.
                super.write(source, byteCount);
                if (isBuffer) {
                    return;
                }
                ProgressRequestBody.this.onBytesWritten(byteCount);
            }
        };
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        this.delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the forwarding sink, so the final chunk
        // is also counted.
        bufferedSink.flush();
    }
}
