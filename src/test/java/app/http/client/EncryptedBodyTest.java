/*
 * Checks that RequestBodies.createEncryptedBody writes no readable JSON, and that
 * RequestEncryptor.decrypt turns the written UTF-8 text back into the exact input, including
 * non-ASCII characters.
 */
package app.http.client;

import app.http.crypto.RequestEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EncryptedBodyTest {

    @Test
    public void bodyIsSentEncryptedAndDecryptsBack() throws Exception {
        String json = "{\"event_id\":\"e1\",\"reward_value\":12.5,\"title\":\"金币\"}";
        Buffer sent = new Buffer();
        RequestBodies.createEncryptedBody(json).writeTo(sent);
        String text = sent.readUtf8();
        // A field name taken from the JSON is the probe: finding it would mean the body went out
        // as plain text.
        assertFalse(text.contains("event_id"));
        assertEquals(json, RequestEncryptor.decrypt(text));
        // Text not made with the key reads as "", which the reply converters turn into a failure.
        assertEquals("", RequestEncryptor.decrypt("bm90IGEgY2lwaGVyIHRleHQ="));
    }
}
