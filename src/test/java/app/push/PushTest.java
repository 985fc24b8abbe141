/*
 * Checks the push flow against a local MockWebServer. The app's registration at start yields a
 * token. A settings upload and an engagement report then reach the server. An opened-notification
 * broadcast leads to an open report and an analytics log line. Every reply is the encrypted form
 * of a success JSON, and every request body is decrypted before checking, so the test relies on
 * RequestEncryptor working both ways. HttpPushUrl in the shared LocalConfig map is redirected for
 * the test and restored in finally.
 */
package app.push;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config2.LocalConfig;
import app.http.crypto.RequestEncryptor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registrationUploadsSettingsAndEngagementAndAnOpenedNotificationIsReported() throws Exception {
        MockWebServer pushServer = new MockWebServer();
        // Answers every request alike, whatever its path, so the settings, engagement and open
        // requests all get the same success reply.
        pushServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(RequestEncryptor.encrypt("{\"code\":0,\"message\":\"ok\"}"));
            }
        });
        pushServer.start(InetAddress.getByName("127.0.0.1"), 0);
        LocalConfig.ensureInitialized();
        Map<String, Object> application = (Map<String, Object>) LocalConfig.configMap.get("Application");
        Object pushUrl = application.put("HttpPushUrl", "http://127.0.0.1:" + pushServer.getPort() + "/push/");
        try {
            // An earlier test's app may have left its engagement report waiting for a main looper
            // that no longer runs; this app starts with none.
            PushManager.getInstance().taskQueue.clear();
            PushManager.getInstance().currentTask = null;
            // The app registered with the push service at its start; the token arrives on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            String token = PushManager.getInstance().getAliPushToken();
            // The token must be exactly 32 characters long.
            assertEquals(32, token.length());
            Map<String, String> bodies = new HashMap<>();
            // The two bodies are keyed by path, so the checks below do not depend on which request
            // arrives first. takeRequest waits up to 10 s and returns null on timeout, which then
            // fails on getHeader.
            for (int i = 0; i < 2; i++) {
                RecordedRequest request = pushServer.takeRequest(10, TimeUnit.SECONDS);
                // Every push request must carry this app id header.
                assertEquals("pigfarm-news", request.getHeader("X-APP-ID"));
                bodies.put(request.getPath(), RequestEncryptor.decrypt(request.getBody().readUtf8()));
            }
            // Push hours of strategy 1 (9, 12, 20 in UTC+8) go out in UTC.
            assertTrue(bodies.get("/push/push/setting").contains("\"push_hours\":[1,4,12]"));
            // The engagement report must name, as its target, the token just read from
            // PushManager.
            assertTrue(bodies.get("/push/push/engagement/android").contains("\"target_value\":\"" + token + "\""));

            // The manifest registers the receiver for the push SDK's broadcasts.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED")
                    .setPackage("com.lorvetix.cn").putExtra("title", "Coins are ready"));
            // Idling the main looper delivers the broadcast to its receiver before the test waits
            // on the server for the open report.
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest open = pushServer.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/push/push/open", open.getPath());
            assertTrue(RequestEncryptor.decrypt(open.getBody().readUtf8()).contains(token));
            // A line counts only if it starts with the click event and the notification title;
            // other lines under the tag are ignored.
            boolean clickLogged = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
                clickLogged |= item.msg.startsWith("News_Push_Ali_Click {push_title=Coins are ready}");
            }
            assertTrue(clickLogged);
        } finally {
            application.put("HttpPushUrl", pushUrl);
            pushServer.shutdown();
        }
    }
}
