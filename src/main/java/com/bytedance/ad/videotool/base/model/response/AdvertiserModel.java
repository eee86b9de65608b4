package com.bytedance.ad.videotool.base.model.response;

import java.io.Serializable;

/**
 * An advertiser account, as in "advertiser_info" and the agent's "sub_advertisers". id is a
 * numeric string.
 */
public class AdvertiserModel implements Serializable {
    public String id;
    public String name;
    public String contacter;
    public String description;
    public String email;
    public String phonenumber;
    public boolean isAgent;
    /** Set for sub advertisers the agent added before; only those can be deleted. */
    public boolean isHistory;
}
