// Stand-in for the account (passport) SDK user entity type
// com.bytedance.sdk.account.user.IBDAccountUserEntity (not served by any registry).
package com.bytedance.sdk.account.user;

import org.json.JSONObject;

public abstract class IBDAccountUserEntity {
    /** The entity as JSON, readable by the BDAccountUserEntity(JSONObject) constructor. */
    public abstract JSONObject a();

    /** Session key. */
    public abstract String f();

    /** User id. */
    public abstract long d();

    public abstract String getSessionId();
}
