/*
 * Checks the drafts list: a saved draft is listed with its name, type, id and cover. It can be
 * deleted once, and a resave with a later cover time updates the cover. Before each test, the
 * draft table is emptied and free disk space is registered. Drafts are written through
 * BusinessUtils.saveDraft and read back through the presenter, whose view stores the list or the
 * toast in fields that the helpers wait on.
 */
package com.bytedance.ad.videotool.user.view.draft;

import android.os.Environment;

import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.dao.DraftDao;
import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;
import com.bytedance.ad.videotool.user.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J25 My works, drafts: a draft the editor saves is listed with its type and can be deleted once. */
@RunWith(RobolectricTestRunner.class)
public class DraftPresenterTest {
    /**
     * Cleared before each load or delete, so a wait sees only the next result.
     */
    private List<VideoModel> shown;
    private String toast;
    private final DraftPresenter presenter = new DraftPresenter(new DraftContract.View() {
        @Override
        public void showDrafts(List<VideoModel> videoModels) {
            shown = videoModels;
        }

        @Override
        public void showToast(String error) {
            toast = error;
        }
    });

    @Before
    public void emptyDrafts() throws Exception {
        // Robolectric takes block counts: 100000 in total, free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);   // free space on the device
        DraftDao dao = AppDatabase.getInstance(BaseConfig.getApplication()).draftDao();
        // The DAO calls run on their own thread, and join blocks until every draft is deleted, so
        // each test starts with an empty table.
        Thread t = new Thread(() -> {
            for (DraftEntity e : dao.getAll()) dao.delete(e);
        });
        t.start();
        t.join();
    }

    @Test
    public void savedDraftIsListedAndDeletedOnce() throws Exception {
        save(draft("Trip", 1));
        List<VideoModel> drafts = load();
        assertEquals(1, drafts.size());
        VideoModel d = drafts.get(0);
        assertEquals("Trip", d.videoName);
        assertEquals(1, d.draftType);
        // Saving gives the draft a positive id.
        assertTrue(d.draftId > 0);
        assertNotNull(d.coverPath);   // the image segment is its own cover

        shown = null;
        presenter.deleteDraft(d);
        // A successful delete shows the list again, now empty.
        Waits.until(() -> shown != null);
        assertTrue(shown.isEmpty());
        // The same draft is deleted a second time; the presenter reports this through showToast
        // with the delete-failure string.
        presenter.deleteDraft(d);
        Waits.until(() -> toast != null);
        assertEquals(BaseConfig.getApplication().getString(R.string.draft_delete_fail), toast);
    }

    @Test
    public void resavedDraftShowsItsNewCover() throws Exception {
        save(draft("Walk", 3));
        VideoModel d = load().get(0);
        // A zero-length file is enough, since only its path is checked.
        File second = new File(BaseConfig.getApplication().getFilesDir(), "Walk2.jpg");
        new FileOutputStream(second).close();
        SegmentVideoModel segment = new SegmentVideoModel();
        segment.path = second.getAbsolutePath();
        segment.endTime = 3000;
        d.videoList.add(segment);
        // 4000 is past the first segment's 3000 end time.
        d.videoCoverTime = 4000;   // the cover moves onto the second segment
        // Saving the loaded model again uses the draft id it already has.
        save(d);
        assertEquals(second.getAbsolutePath(), load().get(0).coverPath);
    }

    /**
     * Builds a one-segment draft whose segment is an empty image file of 3000 ms.
     */
    private VideoModel draft(String name, int type) throws Exception {
        File image = new File(BaseConfig.getApplication().getFilesDir(), name + ".jpg");
        // Opening and closing the stream creates the file, so the segment path exists on disk.
        new FileOutputStream(image).close();
        SegmentVideoModel segment = new SegmentVideoModel();
        segment.path = image.getAbsolutePath();
        segment.endTime = 3000;
        VideoModel model = new VideoModel();
        model.videoName = name;
        model.draftType = type;
        model.videoList.add(segment);
        return model;
    }

    private void save(VideoModel model) throws Exception {
        // A one-element array lets the anonymous listener set a flag that the wait lambda reads.
        final boolean[] done = {false};
        BusinessUtils.saveDraft(model, new BusinessUtils.DBOperateListener<VideoModel>() {
            @Override
            public void onSuccess(VideoModel data) {
                done[0] = true;
            }

            @Override
            public void onFailure(VideoModel data) {
                // A failed save throws here, which fails the test unless the save is reported as a
                // success.
                throw new AssertionError("draft not saved");
            }
        });
        Waits.until(() -> done[0]);
    }

    private List<VideoModel> load() throws Exception {
        // Cleared first, so the wait does not return a list from an earlier load.
        shown = null;
        presenter.fetchDatas();
        Waits.until(() -> shown != null);
        return shown;
    }
}
