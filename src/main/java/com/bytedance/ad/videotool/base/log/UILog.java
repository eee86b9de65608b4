/*
 * Builds analytics events and sends them. A Builder gathers typed parameters in a Bundle. build()
 * adds account fields taken from UserSp, or a single user_type when logged out, and wraps
 * everything in a UILog. report() then passes the event name and Bundle to AppLogNewUtils once per
 * instance; the other send-style methods all go through it.
 */
package com.bytedance.ad.videotool.base.log;

import android.os.Bundle;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.utils.L;
import com.ss.android.common.lib.AppLogNewUtils;

public class UILog {
    private Bundle params;
    private String eventName;
    /**
     * Set on the first report call, so repeated calls on the same instance send nothing more.
     */
    private boolean reported;

    /**
     * Private, so instances come only from Builder.build, which has already added the user fields.
     */
    private UILog(String eventName, Bundle params) {
        this.eventName = eventName;
        this.params = params;
    }

    public static Builder builder(String eventName) {
        return new Builder(eventName);
    }

    /**
     * Alias for builder.
     */
    public static Builder create(String eventName) {
        return builder(eventName);
    }

    /** Sends the event; an event is sent once, later calls do nothing. */
    public void report() {
        if (reported) {
            return;
        }
        reported = true;
        L.logInfo("UILog", "record");
        AppLogNewUtils.a(eventName, params);
    }

    /**
     * record, send, commit and submit all delegate to report and share its flag, so calling
     * several of them still sends once.
     */
    public void record() {
        report();
    }

    public void send() {
        report();
    }

    public void commit() {
        report();
    }

    public void submit() {
        report();
    }

    public static class Builder {
        /**
         * The built UILog keeps this same Bundle, so puts made after build also change that event,
         * and two builds from one Builder share one Bundle.
         */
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
         * Stores the value under its own type: int, long, float, double and boolean values stay
         * numbers or flags, anything else is stored as its string (null stays null).
         */
        public Builder put(String key, Object value) {
            if (value instanceof Integer) {
                params.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                params.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                params.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                params.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                params.putBoolean(key, (Boolean) value);
            } else {
                params.putString(key, value == null ? null : String.valueOf(value));
            }
            return this;
        }

        public Builder addParam(String key, Object value) {
            return put(key, value);
        }

        public Builder putParam(String key, Object value) {
            return put(key, value);
        }

        /** Builds the event and sends it; returns the sent event. */
        public UILog report() {
            UILog log = build();
            log.report();
            return log;
        }

        /**
         * User fields are written last, so they overwrite same-named keys put earlier, e.g. a
         * putInt("user_type", 1) is replaced by the stored user type.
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
                // Logged-out events carry only this user_type value from the account fields.
                this.params.putInt("user_type", 3);
            }
            return new UILog(eventName, params);
        }
    }
}
