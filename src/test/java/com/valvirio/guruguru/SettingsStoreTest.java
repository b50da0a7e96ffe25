/*
 * Checks SettingsStore.update against a valid payload from GGSTest. A payload that lacks a
 * required key or gives one the wrong JSON type is rejected whole, while optional keys may be
 * absent.
 */
package com.valvirio.guruguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    @Test
    public void payloadMissingOrMistypingARequiredKeyIsRejectedWhole() throws Exception {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        String valid = GGSTest.payload("Mid", "1700000000000", "{\"a\":{\"name\":\"Pochi\",\"returnTime\":1700000600000}}");
        assertTrue(store.update(new JSONObject(valid)));

        // Each case removes or mistypes one thing: startDate, distance, interval as a string, an
        // explorer's returnTime, or a status value that is not a number.
        String[] rejected = {
                valid.replace("\"startDate\":1700000000000,", ""),
                valid.replace("\"distance\":25,", ""),
                valid.replace("\"interval\":60000", "\"interval\":\"60000\""),
                valid.replace(",\"returnTime\":1700000600000", ""),
                valid.replace("\"gold\":3", "\"gold\":\"many\""),
        };
        for (String payload : rejected) {
            JSONObject json = new JSONObject(payload);
            // Every rejected payload also changes playerId. After all five, the id is still p1,
            // the priority still Mid and gold still 3, so nothing was applied in part.
            json.put("playerId", "other");
            assertFalse(payload, store.update(json));
        }
        assertEquals("p1", store.getPlayerId());
        assertEquals(Priority.Mid, store.getScheduleConfig().getPriority());
        assertEquals(3, (int) store.getStatuses().get("gold"));
    }

    @Test
    public void optionalKeysMayBeAbsent() throws Exception {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        // A JSON null startDate is accepted. Without explorers, explorationId and statuses, the
        // getters give null, null and an empty map.
        JSONObject json = new JSONObject(GGSTest.payload("High", "null", null));
        json.remove("explorationId");
        json.remove("statuses");

        assertTrue(store.update(json));
        assertNull(store.getExplorationId());
        assertNull(store.getExplorers());
        assertNull(store.getStartDate());
        assertTrue(store.getStatuses().isEmpty());
    }
}
