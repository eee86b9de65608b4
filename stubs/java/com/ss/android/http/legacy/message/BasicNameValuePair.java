// Stand-in for the vendor HTTP class com.ss.android.http.legacy.message.BasicNameValuePair (not
// served by any registry): a name and a value.
package com.ss.android.http.legacy.message;

public class BasicNameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** Name. */
    public String a() {
        return name;
    }

    /** Value. */
    public String b() {
        return value;
    }
}
