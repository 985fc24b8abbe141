/*
 * Converts a parameter map into a multipart form body. The map must hold a file-path map under
 * "key_file_path_map" and a progress listener under "key_upload_file_callback". Every other entry
 * becomes a plain form field whose value must be a String. Existing, non-empty files become file
 * parts wrapped in ProgressRequestBody. All of those parts feed one UploadProgressTracker whose
 * total is the sum of the file sizes, so the listener sees progress for the whole upload.
 */
package app.http.upload;

import androidx.annotation.NonNull;

import app.http.client.RequestBodies;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class MultipartUploadConverter implements Converter<HashMap<String, Object>, RequestBody> {
    public final synchronized MultipartBody buildMultipartBody(HashMap<String, Object> parts) {
        // Both special entries are cast without a check, so a value of the wrong type throws
        // ClassCastException here.
        final UploadProgressListener uploadProgressListener = (UploadProgressListener) parts.get("key_upload_file_callback");
        HashMap filePathMap = (HashMap) parts.get("key_file_path_map");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Files are collected into this second map first, so the total size is known before any
        // part exists and the tracker can be built with it.
        HashMap fileMap = new HashMap(filePathMap.size());
        long totalBytes = 0;
        // Only existing, non-empty files are uploaded and counted towards the total size.
        for (Map.Entry entry : (Set<Map.Entry>) filePathMap.entrySet()) {
            String key = (String) entry.getKey();
            File file = new File((String) entry.getValue());
            if (RequestBodies.isFileNonEmpty(file)) {
                // For example, with a at 100 bytes, b missing and c at 0 bytes, only a is kept and
                // totalBytes is 100.
                totalBytes += file.length();
                fileMap.put(key, file);
            }
        }
        final UploadProgressTracker uploadProgressTracker = new UploadProgressTracker(uploadProgressListener, totalBytes);
        for (Map.Entry fileEntry : (Set<Map.Entry>) fileMap.entrySet()) {
            String fileKey = (String) fileEntry.getKey();
            File uploadFile = (File) fileEntry.getValue();
            // Every file part reports its writes to the shared tracker. Each part uses the file's
            // own name and a fixed "multipart/form-data" content type.
            builder.addFormDataPart(fileKey, uploadFile.getName(), new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile)) {
                @Override // app.http.upload.ProgressRequestBody
                public void onBytesWritten(long byteCount) {
                    uploadProgressTracker.addBytes(byteCount);
                }
            });
        }
        for (Map.Entry<String, Object> formEntry : parts.entrySet()) {
            String key = formEntry.getKey();
            if (!"key_file_path_map".equals(key) && !"key_upload_file_callback".equals(key)) {
                builder.addFormDataPart(formEntry.getKey(), (String) formEntry.getValue());
            }
        }
        return builder.build();
    }

    @Override
    public RequestBody convert(@NonNull HashMap<String, Object> parts) {
        // An empty map, or one lacking either special key, gives null instead of a body.
        if (parts.isEmpty() || !parts.containsKey("key_file_path_map") || !parts.containsKey("key_upload_file_callback")) {
            return null;
        }
        return buildMultipartBody(parts);
    }
}
