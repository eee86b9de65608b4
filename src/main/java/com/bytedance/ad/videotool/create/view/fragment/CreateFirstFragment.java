/*
 * Shows the create tab: four fixed entries that open their screens through ARouter routes, and a
 * list of short-video industries fetched from the server. onViewCreated wires the entries and
 * starts loadData, which runs the request on an IO thread and handles the reply on the main
 * thread. A usable reply goes to showCategories, and any failure goes to showError. Both paths
 * share the status text, which shows loading, empty or retry; in the retry state a click on it
 * re-runs loadData through onClick. onDestroyView disposes the pending request and drops the view
 * references, so late work finds them null.
 */
package com.bytedance.ad.videotool.create.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.create.R;
import com.bytedance.ad.videotool.create.api.CreateApi;
import com.bytedance.ad.videotool.create.model.CreateResModel;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Create tab of MainActivity: the entries to the create screens (MV, templates, micro film, the
 * Douyin hot list) and one entry per short-video industry that creative/index returns.
 */
public class CreateFirstFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both views are null outside the span from onViewCreated to onDestroyView, which is why the
     * result handlers check them.
     */
    private LinearLayout shortVideoLayout;
    private TextView statusTV;
    /**
     * Handle of the latest request, kept so onDestroyView can cancel it.
     */
    private Disposable disposable;

    public static CreateFirstFragment newInstance() {
        return new CreateFirstFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_first, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.fragment_create_first_mvLayout).setOnClickListener(this);
        view.findViewById(R.id.fragment_create_first_templateLayout).setOnClickListener(this);
        view.findViewById(R.id.fragment_create_first_microFilmLayout).setOnClickListener(this);
        view.findViewById(R.id.fragment_create_first_hotListLayout).setOnClickListener(this);
        shortVideoLayout = view.findViewById(R.id.fragment_create_first_shortVideoLayout);
        statusTV = view.findViewById(R.id.fragment_create_first_statusTV);
        loadData();
    }

    private void loadData() {
        statusTV.setVisibility(View.VISIBLE);
        statusTV.setText(R.string.create_first_loading);
        // Drops the retry listener while a request runs, so tapping the loading text does not
        // start another one; showError sets it again.
        statusTV.setOnClickListener(null);
        YPNetUtils.getService(CreateApi.class)
                .fetchCreateFirstDataService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<CreateResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResModel<CreateResModel> response) {
                        // A reply counts as usable only when it exists, its code is 0 and it
                        // carries data; for example, code 1 with data still shows the retry text.
                        if (response == null || response.code != 0 || response.data == null) {
                            showError();
                            return;
                        }
                        showCategories(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showCategories(CreateResModel data) {
        if (shortVideoLayout == null) {
            return;
        }
        // Clears rows from a previous load so that a retry does not append a second copy.
        shortVideoLayout.removeAllViews();
        // An empty or missing list leaves the status visible with the empty text, no rows and no
        // retry listener.
        if (data.short_video_list == null || data.short_video_list.isEmpty()) {
            statusTV.setText(R.string.create_first_empty);
            return;
        }
        statusTV.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One row per industry in server order: three entries give three rows, and the status text
        // is hidden.
        for (final ShortVideoCategoryModel category : data.short_video_list) {
            TextView itemView = (TextView) inflater.inflate(R.layout.item_create_first_short_video, shortVideoLayout, false);
            itemView.setText(category.industry_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // category is captured per row, so each row opens the short-video screen with
                    // its own model under the key shortVideoCategoryModel.
                    ARouter.getInstance().build("/shortv/view/activity/ShortVideoMainActivity")
                            .withObject("shortVideoCategoryModel", category)
                            .navigation();
                }
            });
            shortVideoLayout.addView(itemView);
        }
    }

    private void showError() {
        if (statusTV != null) {
            statusTV.setVisibility(View.VISIBLE);
            statusTV.setText(R.string.create_first_retry);
            statusTV.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_create_first_mvLayout) {
            ARouter.getInstance().build("/create/view/activity/AllMvActivity").navigation();
        } else if (id == R.id.fragment_create_first_templateLayout) {
            ARouter.getInstance().build("/create/view/activity/AllTemplateActivity").navigation();
        } else if (id == R.id.fragment_create_first_microFilmLayout) {
            ARouter.getInstance().build("/create/view/activity/MicroFilmSampleListActivity").navigation();
        } else if (id == R.id.fragment_create_first_hotListLayout) {
            ARouter.getInstance().build("/app/view/activity/DouYinHotListActivity").navigation();
        } else if (id == R.id.fragment_create_first_statusTV) {
            // Only reachable when showError has set this fragment as the status text's listener.
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the callbacks, so no result reaches the views after they are gone.
        if (disposable != null) {
            disposable.dispose();
        }
        shortVideoLayout = null;
        statusTV = null;
    }
}
