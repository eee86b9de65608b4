// Stand-in for the TTVideoEngine player's Error.
package com.ss.ttvideoengine.utils;

public class Error {
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_SOURCE = 2;

    public final String domain;
    public final int code;
    public final String description;
    private final int type;

    public Error(String domain, int type, int code, String description) {
        this.domain = domain;
        this.type = type;
        this.code = code;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return domain + ":" + type + ":" + code + ":" + description;
    }
}
