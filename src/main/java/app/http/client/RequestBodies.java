/*
 * Turns a JSON string into an encrypted application/json request body through RequestEncryptor,
 * and reports an empty input or an empty ciphertext to the crash reporter as a caught exception.
 * The regular and push variants are the same apart from their messages. isFileNonEmpty is the file
 * filter used by the multipart upload converter.
 */
package app.http.client;

import android.text.TextUtils;

import app.http.crypto.RequestEncryptor;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodies {
    public static RequestBody createEncryptedBody(String originalJsonString) {
        boolean isOriginalJsonStringEmpty = TextUtils.isEmpty(originalJsonString);
        String plainLog = "加密前，request: " + originalJsonString;
        // Encryption runs before the emptiness checks, so an empty input is still passed to
        // encrypt.
        String encrypt_AES_Request_JsonString = RequestEncryptor.encrypt(originalJsonString);
        String encryptedLog = "加密后，request: " + encrypt_AES_Request_JsonString;
        // An empty input is only reported: the method falls through and builds a body from
        // whatever encrypt returned. Only a non-empty input whose ciphertext comes back empty
        // yields null, so callers must handle a null body.
        if (isOriginalJsonStringEmpty) {
            CrashReport.postCatchedException(new IllegalArgumentException("The original jsonStr is null!!!"));
        } else if (TextUtils.isEmpty(encrypt_AES_Request_JsonString)) {
            CrashReport.postCatchedException(new IllegalArgumentException("The encrypt jsonStr is null!!!"));
            return null;
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encrypt_AES_Request_JsonString);
    }

    /**
     * A missing file and a zero-length file are both treated as nothing to upload.
     */
    public static boolean isFileNonEmpty(File file) {
        return file.exists() && file.length() > 0;
    }

    public static RequestBody createEncryptedPushBody(String originalJsonString) {
        boolean isOriginalJsonStringEmpty = TextUtils.isEmpty(originalJsonString);
        String plainLog = "加密前，push request: " + originalJsonString;
        String encrypt_AES_Push_Request_JsonString = RequestEncryptor.encrypt(originalJsonString);
        String encryptedLog = "加密后，push request: " + encrypt_AES_Push_Request_JsonString;
        if (isOriginalJsonStringEmpty) {
            CrashReport.postCatchedException(new IllegalArgumentException("The original push jsonStr is null!!!"));
        } else if (TextUtils.isEmpty(encrypt_AES_Push_Request_JsonString)) {
            CrashReport.postCatchedException(new IllegalArgumentException("The encrypt push jsonStr is null!!!"));
            return null;
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encrypt_AES_Push_Request_JsonString);
    }
}
