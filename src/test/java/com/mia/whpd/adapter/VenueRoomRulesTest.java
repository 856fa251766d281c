/*
 * Builds one room cell with VenueRoomGridAdapter inside a bare Activity and taps its book button
 * three times under different DataEngine users: none, type "1" and type "2". Each round checks
 * which screen starts, any toast, and whether the room was stored in DataEngine.
 */
package com.mia.whpd.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mia.whpd.R;
import com.mia.whpd.activity.UserLoginActivity;
import com.mia.whpd.activity.VenueRoomBookTimeActivity;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.data.VenueRoomInfo;
import com.mia.whpd.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The manager gate on a room cell's book button: login first, then only user type "2". */
@RunWith(RobolectricTestRunner.class)
public class VenueRoomRulesTest {

    @Test
    public void onlyAManagerOpensTheRoomBooking() {
        Phone.startServer(); // before anything loads HttpLink
        // A plain Activity hosts the adapter, so the intents it starts are recorded on its shadow.
        Activity activity = Robolectric.setupActivity(Activity.class);
        VenueRoomInfo room = new VenueRoomInfo();
        room.setRoomId("r2");
        View book = new VenueRoomGridAdapter(activity, Collections.singletonList(room)).getView(0, null, null)
                .findViewById(R.id.btn_venue_room_book);

        // Both start empty, so the later null check on the room cannot pass because of a value
        // left by an earlier test.
        DataEngine.getInstance().setUserInfo(null);
        DataEngine.getInstance().setVenueRoomInfo(null);
        book.performClick();
        assertEquals(UserLoginActivity.class.getName(), started(activity).getComponent().getClassName());

        DataEngine.getInstance().setUserInfo(user("1"));
        book.performClick();
        // A logged-in user of type "1" starts nothing, and the room stays unset.
        assertNull(started(activity));
        assertEquals("您不是管理员，不能预订活动室！", ShadowToast.getTextOfLatestToast());
        assertNull(DataEngine.getInstance().getVenueRoomInfo());

        DataEngine.getInstance().setUserInfo(user("2"));
        book.performClick();
        Intent intent = started(activity);
        assertEquals(VenueRoomBookTimeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("r2", intent.getStringExtra("roomId"));
        // The exact room object given to the adapter is stored, not an equal copy.
        assertSame(room, DataEngine.getInstance().getVenueRoomInfo());
    }

    @After
    public void tearDown() {
        DataEngine.getInstance().setUserInfo(null); // the sandbox, and so DataEngine, outlives the test
    }

    private static UserInfo user(String type) {
        UserInfo user = new UserInfo();
        user.setUserId("u");
        user.setUserType(type);
        return user;
    }

    private static Intent started(Activity activity) {
        // Takes the next recorded intent off the shadow's queue, so each call sees only what
        // started since the previous call, and gets null when nothing did.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
