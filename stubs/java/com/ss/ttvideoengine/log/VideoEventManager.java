// Stand-in for the TTVideoEngine player's VideoEventManager: keeps the player's event records
// (errors) until they are taken.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private JSONArray events = new JSONArray();

    public synchronized void addEvent(JSONObject event) {
        events.put(event);
    }

    /** Returns the records kept so far and forgets them; null when there are none. */
    public synchronized JSONArray popAllEvents() {
        if (events.length() == 0) {
            return null;
        }
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }
}
