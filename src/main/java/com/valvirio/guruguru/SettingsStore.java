/*
 * Parses, checks and keeps the payload: update reads every key into locals and assigns the fields
 * only after all checks pass, so a bad payload leaves the previous settings whole. save writes the
 * accepted JSON to private SharedPreferences, and load replays it through update after a restart.
 * One instance is shared through getInstance, and the getters read the fields without locking.
 */
package com.valvirio.guruguru;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The settings that Unity sends through UnityBridge.sendPayload, kept across restarts.
 * The payload ("?" marks an optional key):
 * {"playerId":s, "token":s, "deviceId":s, "version":s, "explorationId":s?, "clientState":s?,
 *  "startDate":epoch ms or null (null: no exploration running),
 *  "schedule":{"interval":ms, "accuracy":m, "priority":"High"|"Mid"|"Low", "distance":m,
 *              "expiration":ms, "maintenanceDelay":ms},
 *  "explorers":{id:{"name":s, "returnTime":epoch ms}}?, "statuses":{name:int}?}
 */
public class SettingsStore {
    private static final String PREFS_NAME = "guruguru.settings";
    private static final String KEY_PAYLOAD = "payload";
    /**
     * Package-visible rather than private, so code in this package can read or replace the shared
     * instance directly.
     */
    static SettingsStore instance;

    private final SharedPreferences prefs;
    private JSONObject payload;
    private String playerId;
    private String token;
    private String deviceId;
    private String version;
    private String explorationId;
    private String clientState;
    private Date startDate;
    private ScheduleConfig scheduleConfig;
    private HashMap<String, ExplorerInfo> explorers;
    /**
     * Starts empty rather than null, so getStatuses is usable before any payload; explorers stays
     * null until a payload carries an explorers object.
     */
    private Map<String, Integer> statuses = new HashMap<>();

    SettingsStore(Context context) {
        // The application context is used so the shared instance does not keep a passed-in
        // activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first callers cannot build two stores; the context of every later call
     * is ignored.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    /**
     * Reads back the last saved payload; with none saved the settings stay as they are.
     */
    public void load() {
        String saved = prefs.getString(KEY_PAYLOAD, null);
        if (saved == null) {
            return;
        }
        try {
            // Goes through the same checks as a new payload and also sets payload, so save works
            // again after a restart.
            update(new JSONObject(saved));
        } catch (JSONException e) {
            // A stored payload was accepted once, so it parses.
        }
    }

    public void save() {
        // payload is set only by a successful update, so save must follow one; apply returns at
        // once and writes to disk in the background, while reads from prefs see the value
        // immediately.
        prefs.edit().putString(KEY_PAYLOAD, payload.toString()).apply();
    }

    /**
     * Takes a payload; false, with nothing changed, when a required key is missing or of the
     * wrong type or the priority is no Priority name.
     */
    public boolean update(JSONObject json) {
        try {
            // Any missing key or wrong type anywhere below throws, which the catch at the end
            // turns into false before a single field has changed.
            JSONObject schedule = typed(json, "schedule", JSONObject.class);
            ScheduleConfig config = new ScheduleConfig(
                    typed(schedule, "interval", Number.class).longValue(),
                    typed(schedule, "accuracy", Number.class).floatValue(),
                    Priority.valueOf(typed(schedule, "priority", String.class)),
                    typed(schedule, "distance", Number.class).floatValue(),
                    typed(schedule, "expiration", Number.class).longValue(),
                    typed(schedule, "maintenanceDelay", Number.class).longValue());
            String newPlayerId = typed(json, "playerId", String.class);
            String newToken = typed(json, "token", String.class);
            String newDeviceId = typed(json, "deviceId", String.class);
            String newVersion = typed(json, "version", String.class);
            // A missing key and an explicit null both give null; a present value of another type
            // still rejects the payload.
            String newExplorationId = optional(json, "explorationId", String.class);
            String newClientState = optional(json, "clientState", String.class);
            // has is true for an explicit null, so {"startDate":null} passes here and means no
            // exploration, while a payload without the key is rejected.
            if (!json.has("startDate")) {
                throw new JSONException("startDate");
            }
            Number start = optional(json, "startDate", Number.class);
            HashMap<String, ExplorerInfo> newExplorers = null;
            JSONObject explorerJson = optional(json, "explorers", JSONObject.class);
            if (explorerJson != null) {
                newExplorers = new HashMap<>();
                for (Iterator<String> it = explorerJson.keys(); it.hasNext(); ) {
                    String id = it.next();
                    // Each entry is checked on its own; one malformed explorer rejects the whole
                    // payload.
                    JSONObject explorer = typed(explorerJson, id, JSONObject.class);
                    newExplorers.put(id, new ExplorerInfo(typed(explorer, "name", String.class),
                            new Date(typed(explorer, "returnTime", Number.class).longValue())));
                }
            }
            Map<String, Integer> newStatuses = new HashMap<>();
            JSONObject statusJson = optional(json, "statuses", JSONObject.class);
            if (statusJson != null) {
                for (Iterator<String> it = statusJson.keys(); it.hasNext(); ) {
                    String name = it.next();
                    // Only values parsed as Integer pass: 5 does, but 5.0 or a number beyond int
                    // range, which parses as Long, rejects the payload.
                    newStatuses.put(name, typed(statusJson, name, Integer.class));
                }
            }
            // From here on nothing can throw, so the fields change all together or not at all.
            playerId = newPlayerId;
            token = newToken;
            deviceId = newDeviceId;
            version = newVersion;
            explorationId = newExplorationId;
            clientState = newClientState;
            startDate = start == null ? null : new Date(start.longValue());
            scheduleConfig = config;
            explorers = newExplorers;
            statuses = newStatuses;
            // The JSON is kept as given, so save stores exactly the accepted payload, including
            // keys this class does not read.
            payload = json;
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            return false;
        }
    }

    private static <T> T typed(JSONObject json, String key, Class<T> type) throws JSONException {
        // get throws for a missing key, so typed makes a key required; JSONObject.NULL is neither
        // a String nor a Number, so an explicit null fails the type check too.
        Object value = json.get(key);
        if (!type.isInstance(value)) {
            throw new JSONException(key);
        }
        return type.cast(value);
    }

    private static <T> T optional(JSONObject json, String key, Class<T> type) throws JSONException {
        // isNull is true both for a missing key and for JSON null, which is how optional tells
        // "absent" apart from "wrong type".
        return json.isNull(key) ? null : typed(json, key, type);
    }

    public String getPlayerId() { return playerId; }
    public String getToken() { return token; }
    public String getDeviceId() { return deviceId; }
    public String getVersion() { return version; }
    public String getExplorationId() { return explorationId; }
    public String getClientState() { return clientState; }
    public Date getStartDate() { return startDate; }
    public ScheduleConfig getScheduleConfig() { return scheduleConfig; }
    public HashMap<String, ExplorerInfo> getExplorers() { return explorers; }
    public Map<String, Integer> getStatuses() { return statuses; }
}
