/*
 * Applies a theme by rebuilding the model from a clone taken when the tab opened, so picking
 * another theme replaces the last one instead of stacking on it. A pick goes through showTemplate,
 * which installs missing licenses with one info query and then installLicenses one by one. It then
 * reaches applyTemplate, which fetches a non-local music track through downloadMusic and
 * downloadTrack and calls itself again afterwards. applyTemplate stores the current model in
 * history, and setModel hands the new one to the activity; onUndoClick returns stored models
 * through setModel.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.template;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.fragment.music.IDownloadPlayView;
import com.bytedance.ad.videotool.base.fragment.music.MusicDownloadPlayHelper;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.base.presenter.DownloadInstallLicPresenter;
import com.bytedance.ad.videotool.base.presenter.InstalledLicSp;
import com.bytedance.ad.videotool.base.presenter.TemplateListContract;
import com.bytedance.ad.videotool.base.presenter.TemplateListPresenter;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.api.VideoApi;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Theme tab of the editor. Lists the themes (the first entry, "none", takes the theme off); picking
 * one installs the licenses of its filter, texts, stickers, effects and transitions that are not
 * installed yet and downloads its music track, then applies it to the clips as they were when the
 * tab opened. A model that arrives with installTemplate set gets its templateId theme as soon as
 * the list is loaded, once.
 */
public class TemplateEditFragment extends VideoEditBaseFragment implements TemplateListContract.View {
    /**
     * Models from before each applied theme, newest last.
     */
    private final List<VideoModel> history = new ArrayList<>();
    private final List<TemplateModel> templates = new ArrayList<>();
    private TemplateListPresenter presenter;
    /**
     * The model as it was when the tab opened; each theme is applied to a fresh clone of it, never
     * to the current model.
     */
    private VideoModel baseModel;
    private LinearLayout templateRow;
    /**
     * Holds only the latest network chain and is disposed with the view; the music search
     * overwrites the reference of the license fetch.
     */
    private Disposable installDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HorizontalScrollView scrollView = new HorizontalScrollView(inflater.getContext());
        templateRow = new LinearLayout(inflater.getContext());
        // HorizontalScrollView takes a single child, so the buttons go into this row.
        scrollView.addView(templateRow);
        return scrollView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        if (activity == null) {
            return;
        }
        videoModel = activity.getVideoModel();
        editor = activity.getVideoEditor();
        if (videoModel != null) {
            baseModel = (VideoModel) videoModel.clone();
        }
        presenter = new TemplateListPresenter(this);
        presenter.loadTemplateList(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
        if (installDisposable != null) {
            installDisposable.dispose();
        }
    }

    @Override
    public void showTemplates(List<TemplateModel> list) {
        templates.clear();
        templates.add(new TemplateModel());
        if (list != null) {
            templates.addAll(list);
        }
        // The list is filled before this check, so templates stays current even with no view to
        // draw it in.
        if (!isViewValid()) {
            return;
        }
        templateRow.removeAllViews();
        for (final TemplateModel template : templates) {
            Button button = new Button(templateRow.getContext());
            button.setText(template.name);
            button.setTag(template);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTemplate(template);
                }
            });
            templateRow.addView(button);
        }
        // Highlights the button matching the current model's templateId.
        refreshSelection();
        if (videoModel != null && videoModel.installTemplate) {
            // Cleared on both models because applyTemplate clones baseModel, so a flag left there
            // would come back on every applied model.
            videoModel.installTemplate = false;
            baseModel.installTemplate = false;
            for (TemplateModel template : templates) {
                // The first entry whose id equals templateId is applied; with no match nothing is
                // applied and the flag stays cleared.
                if (template.id != null && template.id.equals(videoModel.templateId)) {
                    showTemplate(template);
                    break;
                }
            }
        }
    }

    /**
     * Installs what the theme needs, then applies it.
     */
    @Override
    public void showTemplate(final TemplateModel template) {
        if (template == null || baseModel == null) {
            return;
        }
        // No license work is done for the none entry or for a theme already recorded as installed.
        if (TemplateModel.NONE_ID.equals(template.id) || InstalledLicSp.getInstance().isTemplateInstalled(template.id)) {
            applyTemplate(template);
            return;
        }
        final List<String> missing = new ArrayList<>();
        for (String uuid : template.collectUuids()) {
            // A uuid needs installing unless it is empty, is in the transitions set, or already
            // has a local license.
            if (!TextUtils.isEmpty(uuid) && !InstalledLicSp.transitions.contains(uuid)
                    && InstalledLicSp.getInstance().getLicByUuid(uuid) == null) {
                missing.add(uuid);
            }
        }
        if (missing.isEmpty()) {
            // Everything is already local, so the theme is recorded as installed at once.
            InstalledLicSp.getInstance().insertTemplate(template.id);
            applyTemplate(template);
            return;
        }
        if (getEditActivity() != null) {
            getEditActivity().showWaitingView();
        }
        installDisposable = Observable.create(new ObservableOnSubscribe<List<LicResModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LicResModel>> emitter) throws Exception {
                Response<BaseResModel<List<LicResModel>>> response = YPNetUtils.getRetrofit().create(BaseApi.class)
                        .fetchLicInfoByListService(TextUtils.join(",", missing)).execute();
                BaseResModel<List<LicResModel>> body = response.body();
                if (body == null || body.code != 0 || body.data == null) {
                    // A missing body, a non-zero code or no data becomes an error carrying the
                    // server's message, or a generic one, which showDownloadError reports.
                    throw new Exception(body != null && body.msg != null ? body.msg : SystemUtils.getString(R.string.src_install_fail));
                }
                emitter.onNext(body.data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LicResModel>>() {
                    @Override
                    public void accept(List<LicResModel> licResModels) {
                        // Copied because installLicenses removes entries as it goes.
                        installLicenses(template, new ArrayList<>(licResModels));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showDownloadError(throwable.getMessage());
                    }
                });
    }

    /**
     * One license at a time; the theme is applied after the last one.
     */
    private void installLicenses(final TemplateModel template, final List<LicResModel> pending) {
        // Each onInstalled comes back here with one entry fewer. Three licenses take three
        // installs, and the fourth call records the theme, hides the waiting view and applies it.
        if (pending.isEmpty()) {
            InstalledLicSp.getInstance().insertTemplate(template.id);
            if (getEditActivity() != null) {
                getEditActivity().hideWaitingView();
            }
            applyTemplate(template);
            return;
        }
        new DownloadInstallLicPresenter(new DownloadInstallLicPresenter.DownloadInstallLicPresenterListener() {
            @Override
            public void onInstalled(LicModel licModel) {
                installLicenses(template, pending);
            }

            @Override
            public void onFailed(String msg) {
                // A failure ends the chain: the remaining licenses are not installed and the theme
                // is neither recorded nor applied.
                showDownloadError(msg);
            }
        }).install(pending.remove(0));
    }

    private void applyTemplate(TemplateModel template) {
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        if (activity == null || baseModel == null) {
            return;
        }
        // Without a local track the theme is applied only after the music download, which calls
        // this method again.
        if (template.music != null && TemplateListPresenter.getMusicPath(template) == null) {
            downloadMusic(template);
            return;
        }
        if (videoModel != null) {
            // The current model goes to history only once the music is local, so a pending
            // download adds no entry.
            history.add((VideoModel) videoModel.clone());
            activity.getUndoIV().setSelected(true);
        }
        // Built from baseModel, not the current model, so the previous theme is dropped. The none
        // entry leaves the clone unchanged apart from templateId.
        VideoModel model = (VideoModel) baseModel.clone();
        if (!TemplateModel.NONE_ID.equals(template.id)) {
            model = template.installTemplateToVideoModel(model);
        }
        model.templateId = template.id;
        setModel(model);
    }

    /**
     * Finds the theme's track by its name among the music search results and downloads it as the
     * music tab does (to "<musicId>.mp3" in the download directory), then applies the theme.
     */
    private void downloadMusic(final TemplateModel template) {
        if (getEditActivity() != null) {
            getEditActivity().showWaitingView();
        }
        installDisposable = YPNetUtils.getService(VideoApi.class).searchMusicService(template.music.name, 1, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResModel<MusicListResModel>>() {
                    @Override
                    public void accept(BaseResModel<MusicListResModel> response) {
                        if (response.code == 0 && response.data != null && response.data.music_list != null) {
                            for (Music music : response.data.music_list) {
                                // Matched by id compared as strings; a result page without that id
                                // ends in the download-failed message.
                                if (String.valueOf(music.getId()).equals(template.music.musicId)) {
                                    downloadTrack(template, music.convertToMusicModel());
                                    return;
                                }
                            }
                        }
                        showDownloadError(SystemUtils.getString(R.string.music_downloading_failed));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showDownloadError(throwable.getMessage());
                    }
                });
    }

    private void downloadTrack(final TemplateModel template, final MusicModel musicModel) {
        new MusicDownloadPlayHelper(new IDownloadPlayView() {
            @Override
            public MusicModel getMusicModel() {
                return musicModel;
            }

            @Override
            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public boolean isActive() {
                // Ties the helper's activity check to this fragment's view.
                return isViewValid();
            }

            @Override
            public void onProgressChanged(int downloadProgress, int totalLength) {
            }

            @Override
            public void onDownloadComplete(String path, MusicModel data) {
                // Hides the waiting view shown by downloadMusic before applying the theme.
                getEditActivity().hideWaitingView();
                applyTemplate(template);
            }

            @Override
            public void onDownloadError(MusicModel data) {
                showDownloadError(SystemUtils.getString(R.string.music_downloading_failed));
            }
        }).download(musicModel, -1);
    }

    private void setModel(VideoModel model) {
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        if (activity == null) {
            return;
        }
        videoModel = model;
        // The activity receives and saves the new model first, and the editor reference is then
        // read back from it.
        activity.setVideoModel(model);
        activity.saveVideoModel(model);
        editor = activity.getVideoEditor();
        refreshSelection();
    }

    private void refreshSelection() {
        if (templateRow == null) {
            return;
        }
        // Without a model the none id counts as current; a button whose template has no id is
        // never highlighted.
        String current = videoModel != null ? videoModel.templateId : TemplateModel.NONE_ID;
        for (int i = 0; i < templateRow.getChildCount(); i++) {
            TemplateModel template = (TemplateModel) templateRow.getChildAt(i).getTag();
            boolean selected = template.id != null && template.id.equals(current);
            ((Button) templateRow.getChildAt(i)).setTextColor(selected ? Color.parseColor("#FFFE2A55") : Color.BLACK);
        }
    }

    @Override
    public void onUndoClick(View view) {
        if (history.isEmpty()) {
            return;
        }
        // setModel also saves the restored model, and undo adds nothing to history.
        setModel(history.remove(history.size() - 1));
        view.setSelected(!history.isEmpty());
    }

    @Override
    public void showMessage(String msg) {
        // An empty message, such as a throwable without one, shows no toast.
        if (isViewValid() && !TextUtils.isEmpty(msg)) {
            SystemUtils.showToast(msg);
        }
    }

    @Override
    public void showDownloadError(String msg) {
        if (getEditActivity() != null) {
            getEditActivity().hideWaitingView();
        }
        showMessage(msg);
    }
}
