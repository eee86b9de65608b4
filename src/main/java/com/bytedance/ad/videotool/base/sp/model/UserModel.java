/*
 * Plain data holder for the signed-in user that UserSp serializes to JSON; ttUserJson carries the
 * account data from which UserSp rebuilds the transient bdAccountUserEntity after each load.
 */
package com.bytedance.ad.videotool.base.sp.model;

import com.bytedance.ad.videotool.base.model.response.AppUserInfoModel;
import com.bytedance.ad.videotool.base.model.response.CoreUserInfoModel;
import com.ss.android.account.BDAccountUserEntity;

public class UserModel {
    public boolean isAdvertiser;
    public String adContacter;
    public String adDescription;
    public String adName;
    public String adEmail;
    public String adPhonenumber;
    public long adId;
    public boolean adIsAgent;
    public AppUserInfoModel appUserInfoModel;
    public CoreUserInfoModel coreUserInfoModel;
    public String ttUserJson;
    public transient BDAccountUserEntity bdAccountUserEntity;
}
