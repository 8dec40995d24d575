/*
 * Checks that AppVersionInfo's constructor needs all five keys. The full object builds, and
 * dropping any one key makes it throw NullPointerException, with the key name as the failure
 * message.
 */
package com.jalrefen.conlopar.models;

import static org.junit.Assert.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrefen.conlopar.AppTestCase;

import org.junit.Test;

public class AppVersionInfoTest extends AppTestCase {

    @Test
    public void everyKeyIsRequired() {
        JsonObject json = JsonParser.parseString("{'date': '2024-05-20', 'features': '<b>x</b>', 'code': 150, "
                + "'name': '1.5.0', 'download_url': 'http://127.0.0.1/a.apk'}").getAsJsonObject();
        new AppVersionInfo(json);
        for (String key : json.keySet()) {
            // A deep copy each time, so every case lacks exactly one key and keeps the other four.
            JsonObject missing = json.deepCopy();
            missing.remove(key);
            assertThrows(key, NullPointerException.class, () -> new AppVersionInfo(missing));
        }
    }
}
