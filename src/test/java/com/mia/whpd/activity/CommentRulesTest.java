package com.mia.whpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.mia.whpd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The comment's photo limit: the picture grid takes at most 3 photos plus the camera cell, which
 * is hidden once 3 are there; a returned list of more than 3 is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    @Test
    public void moreThanThreePhotosAreDroppedAndThreeHideTheCameraCell() {
        Intent start = new Intent().putExtra("commentType", "2").putExtra("commentRkId", "a1");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, start).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_comment_pic);

        pick(activity, grid, "/p/1.jpg,/p/2.jpg,/p/3.jpg,/p/4.jpg");
        assertEquals(1, grid.getAdapter().getCount()); // only the camera cell again

        pick(activity, grid, "/p/1.jpg,/p/2.jpg,/p/3.jpg");
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(3, null, grid).getVisibility());
        grid.performItemClick(null, 3, 3);
        assertNull(shadowOf(activity).getNextStartedActivityForResult()); // no fourth photo
    }

    /** The system may recreate the photo chooser while the camera is open; its answer still returns the list. */
    @Test
    public void cameraAnswerAfterTheChooserWasRecreated() {
        ActivityController<CameraChooseActivity> chooser = Robolectric.buildActivity(CameraChooseActivity.class,
                new Intent().putExtra("selectedImgPath", "")).setup();
        chooser.get().findViewById(R.id.btn_choose_takepic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chooser.get()).getNextStartedActivityForResult();
        chooser.recreate();
        shadowOf(chooser.get()).receiveResult(camera.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(chooser.get().isFinishing());
        assertEquals(0x7d9, shadowOf(chooser.get()).getResultCode());
    }

    /** A tap on the last cell opens the picker (request 20); it answers 2009 with these paths. */
    private static void pick(CommentActivity activity, GridView grid, String paths) {
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20, opened.requestCode);
        shadowOf(activity).receiveResult(opened.intent, 2009, new Intent().putExtra("retSelectedImgPath", paths));
    }
}
