package com.mia.navi;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mia.navi.map.MapController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PotsTest {

    /** As TabMapFragment.onMarkerClick: a tapped marker is looked up among the venue Pots. */
    @Test
    public void aTappedMarkerFindsTheVenueItWasMadeFrom() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        final ArrayList<Pot> pots = new ArrayList<>();
        pots.add(new Pot(31.2304, 121.4737, "A", "a"));
        pots.add(new Pot(31.2400, 121.4900, "B", "b"));
        pots.add(new Pot(31.2200, 121.4500, "C", "c"));
        MapController controller = new MapController();
        controller.createMapIfNeed(fragment);
        final int[] found = {-2};
        controller.setOnMarkClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                found[0] = Pots.findPotIndex(pots, marker.getPosition());
                return true;
            }
        });
        controller.addFocuseMarkersToMap(pots.get(0).getLatlng());
        controller.addMarkersToMap(pots.get(1).getLatlng());
        controller.addMarkersToMap(pots.get(2).getLatlng());

        markerRow((ViewGroup) fragment.getView(), pots.get(2).getLatlng()).performClick();

        assertEquals(2, found[0]);
        assertEquals(-1, Pots.findPotIndex(pots, new LatLng(31.0, 121.0)));
    }

    private static View markerRow(ViewGroup group, LatLng position) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() instanceof Marker && ((Marker) child.getTag()).getPosition().equals(position)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View row = markerRow((ViewGroup) child, position);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
