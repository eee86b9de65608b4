// Stand-in for the TTVideoEngine player's DataSource: builds the play-info request URL for a video
// id when the player has to fetch a video's play addresses itself.
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map<String, String> params, int apiVersion);
}
