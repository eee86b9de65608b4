/*
 * Server reply about the user's advertiser status, which toUserModel turns into a UserModel.
 */
package com.bytedance.ad.videotool.base.model.response;

import com.bytedance.ad.videotool.base.model.entity.CommonResponse;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.google.gson.annotations.SerializedName;

public class AdvertiserResModel extends CommonResponse {
    public boolean is_advertiser;
    @SerializedName("advertiser_info")
    public AdvertiserModel advertiser;
    public AppUserInfoModel app_user_info;
    public CoreUserInfoModel core_user_info;

    public UserModel toUserModel() {
        UserModel userModel = new UserModel();
        // Without advertiser info the result is a blank UserModel, because is_advertiser and both
        // user-info objects are also copied only inside this branch.
        if (this.advertiser != null) {
            AdvertiserModel advertiserModel = advertiser;
            // Long.parseLong throws NumberFormatException for a null or non-numeric id, so a
            // malformed id fails the whole conversion.
            userModel.adId = Long.parseLong(advertiserModel.id);
            userModel.adContacter = advertiserModel.contacter;
            userModel.adDescription = advertiserModel.description;
            userModel.adEmail = advertiserModel.email;
            userModel.adIsAgent = advertiserModel.isAgent;
            userModel.adName = advertiserModel.name;
            userModel.adPhonenumber = advertiserModel.phonenumber;
            userModel.isAdvertiser = is_advertiser;
            userModel.appUserInfoModel = app_user_info;
            userModel.coreUserInfoModel = core_user_info;
        }
        return userModel;
    }


}
