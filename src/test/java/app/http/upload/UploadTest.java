/*
 * Sends a multipart upload through the app's base Retrofit client to a local MockWebServer, then
 * checks which parts reach the wire and what progress is reported. The shared LocalConfig map
 * points at the server for the call and is restored in finally, so later tests see the bundled
 * base URL again. The request map mixes control entries under key_ names (the file path map and
 * the progress listener) with plain fields. The body must carry the non-empty files and the plain
 * field, but none of the control keys.
 */
package app.http.upload;

import android.os.Looper;

import com.lorvetix.cn.common.http.lib.upload.UploadMoreFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.config2.LocalConfig;
import app.http.client.ApiClientFactory;
import app.net.api.FortuneApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The test relies on the UploadMoreFiles mark to turn the HashMap body into multipart parts.
     */
    interface UploadApi {
        @UploadMoreFiles
        @POST("upload")
        Call<String> upload(@Body HashMap<String, Object> parts);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zero-filled file of the given size in the per-test folder and returns its path, so
     * each part's length is known: 3000, 5000 and 0 below.
     */
    private String file(String name, int size) throws Exception {
        return Files.write(folder.newFile(name).toPath(), new byte[size]).toString();
    }

    @Test
    public void filesGoAsPartsWithTheOtherFieldsAndProgressCountsOnlyTheSentBytes() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The app's API client is built once per run; it must not be built with this test's URL.
        FortuneApi.getInstance();
        LocalConfig.ensureInitialized();
        Map<String, Object> application = (Map<String, Object>) LocalConfig.configMap.get("Application");
        // put returns the previous URL, which finally writes back.
        Object baseUrl = application.put("HttpBaseUrl", server.url("/main/").toString());
        try {
            HashMap<String, String> paths = new HashMap<>();
            paths.put("avatar", file("a.png", 3000));
            paths.put("photo", file("b.png", 5000));
            paths.put("empty", file("c.png", 0));
            // Holds only the latest report: total bytes, bytes written, and 1 once complete.
            long[] last = new long[3];
            HashMap<String, Object> parts = new HashMap<>();
            parts.put("key_file_path_map", paths);
            parts.put("key_upload_file_callback", (UploadProgressListener) (total, written, complete) -> {
                last[0] = total;
                last[1] = written;
                last[2] = complete ? 1 : 0;
            });
            parts.put("user_id", "u7");

            UploadApi api = ApiClientFactory.createBaseRetrofit().create(UploadApi.class);
            assertEquals("ok", api.upload(parts).execute().body());

            String body = server.takeRequest().getBody().readUtf8();
            assertTrue(body.contains("name=\"avatar\"; filename=\"a.png\""));
            assertTrue(body.contains("name=\"photo\"; filename=\"b.png\""));
            assertTrue(body.contains("name=\"user_id\""));
            // The zero-byte file produces no part at all.
            assertFalse(body.contains("c.png"));
            assertFalse(body.contains("key_"));
            // The logged copy of the body is not counted: the reports end exactly at the total.
            shadowOf(Looper.getMainLooper()).idle();
            // The total is 3000 + 5000 = 8000 because the empty file adds nothing, and the last
            // report is marked complete.
            assertArrayEquals(new long[]{8000, 8000, 1}, last);
        } finally {
            application.put("HttpBaseUrl", baseUrl);
            server.shutdown();
        }
    }
}
