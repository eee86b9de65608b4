/*
 * Shows the user's personal center: either a profile header or a login prompt, a set of entries
 * that open other screens, and a reminder whose visibility follows the industry info. Profile data
 * is reread from UserSp on every onResume. The industry info is stored by newInstance, replaced by
 * EventBus events and reapplied in onResume, and each of these paths ends in the industryInfo
 * field that onEvent reads. EventBus registration follows the view lifecycle: onCreate and
 * onViewCreated register, and onDestroyView unregisters after the ButterKnife views are unbound.
 * All clicks reach onClick, which routes by view id and logs an analytics event in every branch
 * except the login one.
 */
package com.bytedance.ad.videotool.user.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.L;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R2.id.fragment_mine_setIV)
    ImageView setIV;
    @BindView(R2.id.fragment_mine_preferenceLayout)
    LinearLayout preferenceLayout;
    @BindView(R2.id.fragment_mine_worksLayout)
    LinearLayout worksLayout;
    @BindView(R2.id.fragment_mine_musicLayout)
    LinearLayout musicLayout;
    @BindView(R2.id.fragment_mine_likeLayout)
    LinearLayout likeLayout;
    @BindView(R2.id.fragment_mine_feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R2.id.fragment_mine_headIV)
    RemoteImageView headIV;
    @BindView(R2.id.fragment_mine_nameTV)
    TextView nameTV;
    @BindView(R2.id.fragment_mine_introduceTV)
    TextView introduceTV;
    @BindView(R2.id.fragment_mine_personalIV)
    ImageView personalIV;
    @BindView(R2.id.fragment_mine_loginLayout)
    FrameLayout loginLayout;
    @BindView(R2.id.fragment_mine_userInfoLayout)
    FrameLayout userInfoLayout;
    @BindView(R2.id.fragment_mine_rootLayout)
    FrameLayout rootLayout;
    @BindView(R2.id.fragment_mine_preferenceReminderLayout)
    FrameLayout preferenceReminderLayout;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. Calling unbind a
     * second time throws, so each bind must be paired with exactly one unbind.
     */
    Unbinder unbinder;


    /**
     * Last industry info received, either from newInstance or from an event. It may be null, in
     * which case the reminder is left unchanged.
     */
    private SetIndustryInfoResModel industryInfo;

    /**
     * The info is kept in a plain field rather than in the arguments Bundle. It reaches the
     * reminder when onResume passes it to onEvent.
     */
    public static MineFragment newInstance(SetIndustryInfoResModel industryInfo) {
        MineFragment fragment = new MineFragment();
        fragment.setIndustryInfo(industryInfo);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, so an early event still updates
        // industryInfo even when onEvent skips the views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so this branch logs the same show event
        // that onResume logs on the resume path.
        if (!hidden) {
            UILog.builder("ad_personal_center_show").build().report();
            L.logInfo("MineFragment", "onHiddenChanged: show");
        }
    }

    public void setIndustryInfo(SetIndustryInfoResModel industryInfo) {
        this.industryInfo = industryInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Assigns all fourteen @BindView fields and installs the click listeners; the views stay
        // usable from here until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equals the status bar height so the content sits below the bar; the bottom
        // keeps 100 dp of space.
        rootLayout.setPadding(0, getStatusBarHeight(), 0, DimenUtils.dpToPx(100));
        // Registers again when the view is recreated after onDestroyView unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            // On the first view creation onCreate has already registered, and EventBus refuses to
            // register the same subscriber twice, which is why the isRegistered check is needed.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile data is reread each time, so a login or an edit made on another screen shows
        // when the user returns.
        refreshUserInfo();
        UILog.builder("ad_personal_center_show").build().report();
        // Reapplies the stored info through the event handler. An event that arrived while the
        // fragment was not ready left the reminder untouched, and this call catches it up.
        onEvent(industryInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetIndustryInfoResModel e) {
        // The value is stored before the null and readiness checks, so a later onResume can still
        // apply it. A null event clears the field but leaves the reminder as it was.
        this.industryInfo = e;
        if (e == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        // INVISIBLE hides the reminder but keeps its space in the layout, so nearby views do not
        // move; when has_subscript is false the reminder is shown.
        if (industryInfo.has_subscript) {
            preferenceReminderLayout.setVisibility(View.INVISIBLE);
        } else {
            preferenceReminderLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUserInfo() {
        // A logged-out user sees only the login prompt. A logged-in user sees the profile block,
        // filled from the stored UserModel.
        if (UserSp.getInstance().isLoggedIn()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            UserModel userModel = UserSp.getInstance().getUserModel();
            if (userModel != null && userModel.appUserInfoModel != null) {
                // An empty name or description skips setText, so the view keeps whatever text it
                // already shows.
                if (!TextUtils.isEmpty(userModel.appUserInfoModel.name)) {
                    nameTV.setText(userModel.appUserInfoModel.name);
                }

                if (!TextUtils.isEmpty(userModel.appUserInfoModel.avatar_url)) {
                    Uri imageUri = Uri.parse(userModel.appUserInfoModel.avatar_url);
                    FrescoUtils.loadImage(headIV, imageUri, 120, 120);
                } else {
                    Uri imageUri = Uri.parse("res://" + getContext().getPackageName() + "/" + R.drawable.ic_launcher);
                    headIV.setImageURI(imageUri);
                }

                if (!TextUtils.isEmpty(userModel.appUserInfoModel.desc)) {
                    introduceTV.setText(userModel.appUserInfoModel.desc);
                }
            }
        } else {
            userInfoLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R2.id.fragment_mine_headIV,
            R2.id.fragment_mine_nameTV,
            R2.id.fragment_mine_setIV,
            R2.id.fragment_mine_preferenceLayout,
            R2.id.fragment_mine_worksLayout,
            R2.id.fragment_mine_follow,
            R2.id.fragment_mine_musicLayout,
            R2.id.fragment_mine_likeLayout,
            R2.id.fragment_mine_feedbackLayout,
            R2.id.fragment_mine_personalIV,
            R2.id.fragment_mine_loginLayout
    })
    public void onClick(View view) {
        // The annotation lists R2 ids because annotations need constant values, while these
        // comparisons use R ids, which hold the same values at runtime.
        int i = view.getId();
        if (i == R.id.fragment_mine_setIV) {
            ARouter.getInstance()
                    .build("/user/view/activity/SetActivity")
                    .navigation();
            UILog.builder("ad_me_setting_button").build().report();
        } else if (i == R.id.fragment_mine_preferenceLayout) {
            UILog.builder("ad_industry_preference_click").build().report();
            UserRouterUtils.navigate("/user/view/activity/PreferenceSetActivity", null);
        } else if (i == R.id.fragment_mine_worksLayout) {
            Bundle bundle = new Bundle();
            // This entry always opens tab 0, while openMineWorks lets callers choose another tab.
            // Two events are logged for this one click.
            bundle.putInt("tab_index", 0);
            UserRouterUtils.navigate("/user/view/activity/MineWorksActivity", bundle);
            UILog.builder("ad_my_video_click").build().report();
            UILog.builder("ad_my_work_click").build().report();
        } else if (i == R.id.fragment_mine_follow) {
            UILog.builder("ad_my_follow_click").build().report();
            UserRouterUtils.navigate("/user/view/activity/FollowActivity", null);
        } else if (i == R.id.fragment_mine_musicLayout) {
            UILog.builder("ad_my_music_click").build().report();
            UserRouterUtils.navigate("/user/view/activity/MineMusicActivity", null);
        } else if (i == R.id.fragment_mine_likeLayout) {
            UILog.builder("ad_my_collection_click").build().report();
            UserRouterUtils.navigate("/user/view/activity/MineLikeActivity", null);
        } else if (i == R.id.fragment_mine_feedbackLayout) {
            UILog.builder("ad_advice_click").build().report();
            UserRouterUtils.navigate("/user/view/activity/FeedbackActivity", null);
        } else if (i == R.id.fragment_mine_personalIV || i == R.id.fragment_mine_headIV
                || i == R.id.fragment_mine_nameTV) {
            // The avatar, the nickname and the info icon all open the same screen; only the logged
            // event tells them apart.
            if (i == R.id.fragment_mine_headIV) {
                UILog.builder("ad_profile_photo_click").build().report();
            } else if (i == R.id.fragment_mine_nameTV) {
                UILog.builder("ad_nickname_click").build().report();
            } else if (i == R.id.fragment_mine_personalIV) {
                UILog.builder("ad_personal_info_click").build().report();
            }
            UserRouterUtils.navigate("/user/view/activity/PersonalActivity", null);
        } else if (i == R.id.fragment_mine_loginLayout) {
            // Login sits under an /app route and is opened through ARouter directly, and this is
            // the only branch that logs no event.
            ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, so no code may touch them after this point.
        // Unregistering here stops EventBus from delivering onEvent to a fragment that has no
        // views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private int getStatusBarHeight() {
        Resources res = getResources();
        if (res == null) {
            return DimenUtils.dpToPx(38);
        }
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when that dimension is absent, and then the 38 dp fallback is used, the same value as
        // when there are no resources.
        int resourceId = res.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return DimenUtils.dpToPx(38);
    }

    /**
     * Opens the works screen at the given tab index and logs nothing, unlike the click path, which
     * always passes 0 and logs two events.
     */
    public void openMineWorks(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", tabIndex);
        UserRouterUtils.navigate("/user/view/activity/MineWorksActivity", bundle);
    }
}
