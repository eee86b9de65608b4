// Stand-in for the aweme model com.ss.android.ugc.aweme.tools.ToolsUrlModel (not served by any
// registry): a resource uri and the URLs it can be fetched from.
package com.ss.android.ugc.aweme.tools;

import java.io.Serializable;
import java.util.List;

public class ToolsUrlModel implements Serializable {
    private String uri;
    private List<String> urlList;

    public void a(String uri) {
        this.uri = uri;
    }

    public void a(List<String> urlList) {
        this.urlList = urlList;
    }
}
