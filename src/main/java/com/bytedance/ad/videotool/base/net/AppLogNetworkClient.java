package com.bytedance.ad.videotool.base.net;

import com.bytedance.common.utility.NetworkClient;

/**
 * The app's network client for the analytics SDK, installed at start-up through
 * NetworkClient.a(...).
 */
public class AppLogNetworkClient extends NetworkClient {
}
