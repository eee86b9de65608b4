/*
 * Tests the first start of the app. With the guide flag set, MainActivity finishes during create
 * and starts GuideActivity. The test captures what the guide shows, goes to its third page and
 * presses the button there. The MainActivity started by that button must fill its industry list
 * from the server and show "Food" and "Retail". collectTexts gathers visible text depth-first for
 * the printed lines and the assertions. screenshot draws a laid-out view tree into a PNG file.
 */
package com.bytedance.ad.videotool.view.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.view.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's first start: the Application from the manifest, MainActivity opening the onboarding guide, whose last
 * page leads to MainActivity with its default create tab filled from the local server. Also the README's start
 * command: it prints what the guide and the main screen show and writes them to target/guide-screen.png and
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Test
    public void firstStartShowsTheGuideThenTheCreateTabWithTheServersIndustries() throws Exception {
        // Setting the guide flag decides the branch: MainActivity finishes and hands off to the
        // guide instead of showing its tabs.
        UserSp.getInstance().setShowGuideState(true);
        // Only create() is run, because the activity finishes there and the next step reads the
        // guide intent it started.
        assertTrue(Robolectric.buildActivity(MainActivity.class).create().get().isFinishing());
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // setup() lays out the guide before its texts are read and it is drawn.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        List<String> guideTexts = new ArrayList<>();
        collectTexts(guideActivity.getWindow().getDecorView(), guideTexts);
        System.out.println("Guide shows: " + guideTexts);
        screenshot(guideActivity.getWindow().getDecorView(), new File("target/guide-screen.png"));
        ((ViewPager) guideActivity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling lets the page change to index 2, the third page, take effect before experienceBtn
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guideActivity.findViewById(R.id.experienceBtn).performClick();

        // the guide's button starts the main screen, and it stays the main screen from now on
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is built from the intent that the guide's button started, not from a
        // fresh intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        LinearLayout industries = activity.findViewById(R.id.fragment_create_first_shortVideoLayout);
        // The industry rows arrive later than setup, so the test waits until the layout has at
        // least one child before reading texts.
        Waits.until(() -> industries.getChildCount() > 0);

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("First screen shows: " + texts);
        // These two industry names must come from the server's reply.
        assertTrue(texts.contains("Food"));
        assertTrue(texts.contains("Retail"));
        screenshot(activity.getWindow().getDecorView(), new File("target/main-screen.png"));
    }

    /**
     * Walks the tree depth-first in child order and adds each non-empty TextView's text. Returning
     * at a view that is not shown skips its whole subtree.
     */
    private static void collectTexts(View view, List<String> into) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        // The root must already be laid out, because Bitmap.createBitmap throws for a width or
        // height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory if it is absent, so that the FileOutputStream can open the
        // file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
