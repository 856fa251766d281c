package com.mia.navi.map;

import android.support.v4.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {
    private static final List<LatLng> VENUES = Arrays.asList(
            new LatLng(31.2304, 121.4737), new LatLng(31.2400, 121.4900), new LatLng(31.2200, 121.4500));

    private AMap mMap;
    private MapController mController;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        mMap = fragment.getMap();
        mController = new MapController();
        mController.createMapIfNeed(fragment);
    }

    /** TabMapFragment.addMapMarker: clear, then one focused marker and the others plain. */
    private void showVenues(int focus) {
        mController.clearMarkers(true);
        for (int i = 0; i < VENUES.size(); i++) {
            if (i == focus) {
                mController.addFocuseMarkersToMap(VENUES.get(i));
            } else {
                mController.addMarkersToMap(VENUES.get(i));
            }
        }
    }

    @Test
    public void refocusingMovesTheFocusLookToTheTappedVenue() {
        showVenues(0);
        showVenues(2);

        List<Marker> markers = mMap.getMapScreenMarkers();
        assertEquals(3, markers.size());
        Marker focused = null;
        for (Marker marker : markers) {
            if (marker.getPosition().equals(VENUES.get(2))) {
                focused = marker;
            }
        }
        for (Marker marker : markers) {
            if (marker != focused) {
                assertNotEquals(focused.getIcons(), marker.getIcons());
            }
        }
    }

    @Test
    public void aNewFocusedMarkerReplacesTheOldOne() {
        mController.addFocuseMarkersToMap(VENUES.get(0));
        mController.addFocuseMarkersToMap(VENUES.get(1));

        List<Marker> markers = mMap.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(VENUES.get(1), markers.get(0).getPosition());
    }
}
