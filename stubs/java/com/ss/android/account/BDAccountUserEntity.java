// Stand-in for the account (passport) SDK class com.ss.android.account.BDAccountUserEntity (not
// served by any registry): the signed-in user, read from and written to JSON
// {user_id, session_key, name}.
package com.ss.android.account;

import com.bytedance.sdk.account.user.IBDAccountEntityFactory;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BDAccountUserEntity extends IBDAccountUserEntity {
    private long userId;
    private String sessionKey;
    /** Screen name. */
    public String g;

    public BDAccountUserEntity(JSONObject json) {
        userId = json.optLong("user_id");
        sessionKey = json.optString("session_key", "");
        g = json.optString("name", null);
    }

    public static class UserInfoFactory implements IBDAccountEntityFactory {
        @Override
        public IBDAccountUserEntity a(JSONObject json) {
            return new BDAccountUserEntity(json);
        }
    }

    @Override
    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("session_key", sessionKey);
            json.put("name", g);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public JSONObject toJson() {
        return a();
    }

    /** True when the entity holds a session. */
    public boolean c() {
        return sessionKey.length() > 0;
    }

    @Override
    public long d() {
        return userId;
    }

    @Override
    public String f() {
        return sessionKey;
    }

    @Override
    public String getSessionId() {
        return sessionKey;
    }
}
