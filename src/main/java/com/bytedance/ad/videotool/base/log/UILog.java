package com.bytedance.ad.videotool.base.log;

import android.os.Bundle;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.utils.L;
import com.ss.android.common.lib.AppLogNewUtils;

/**
 * One analytics event: a name plus a Bundle of parameters, sent by report().
 */
public class UILog {
    private Bundle params;
    private String eventName;

    private UILog(String eventName, Bundle params) {
        this.eventName = eventName;
        this.params = params;
    }

    public static Builder builder(String eventName) {
        return new Builder(eventName);
    }

    public void report() {
        L.logInfo("UILog", "record");
        AppLogNewUtils.a(eventName, params);
    }

    public static class Builder {
        private Bundle params;
        private String eventName;

        public Builder(String eventName) {
            params = new Bundle();
            this.eventName = eventName;
        }

        public Builder putInt(String key, int value) {
            this.params.putInt(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            this.params.putString(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            this.params.putLong(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            this.params.putBoolean(key, value);
            return this;
        }

        public Builder putFloat(String key, float value) {
            this.params.putFloat(key, value);
            return this;
        }

        /**
         * The Bundle is handed over, not copied, so later puts on this builder still change the
         * built event. The user fields are written after the caller's values and overwrite any
         * with the same key, such as "user_type".
         */
        public UILog build() {
            if (UserSp.getInstance().isLoggedIn()) {
                params.putLong("user_id", UserSp.getInstance().getAccountId());
                params.putString("advertiser_name", UserSp.getInstance().getAdName());
                params.putString("agent_name", UserSp.getInstance().getAdDisplayName());
                params.putLong("ad_id", UserSp.getInstance().getAdId());
                params.putInt("user_type", UserSp.getInstance().getUserType());
                params.putString("channel", BaseConfig.getChannel());
                params.putString("user_name", UserSp.getInstance().getAccountExtra());

            } else {
                // When logged out, only user_type is added, always with the value 3.
                this.params.putInt("user_type", 3);
            }
            return new UILog(eventName, params);
        }
    }
}
