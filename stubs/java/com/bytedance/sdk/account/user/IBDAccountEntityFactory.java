// Stand-in for the account (passport) SDK interface
// com.bytedance.sdk.account.user.IBDAccountEntityFactory (not served by any registry): makes the
// app's user entity from the JSON the passport answers with.
package com.bytedance.sdk.account.user;

import org.json.JSONObject;

public interface IBDAccountEntityFactory {
    IBDAccountUserEntity a(JSONObject json) throws Exception;
}
