package com.mia.navi;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Helpers over lists of Pot.
 */
public class Pots {

    private Pots() {
    }

    /**
     * Index of the first Pot whose position equals the given one (a marker's position, when the
     * marker was made from that Pot's getLatlng()), or -1 if none does or either argument is null.
     */
    public static int findPotIndex(List<Pot> pots, LatLng position) {
        if (pots == null || position == null) {
            return -1;
        }
        for (int i = 0, size = pots.size(); i < size; i++) {
            if (position.equals(pots.get(i).getLatlng())) {
                return i;
            }
        }
        return -1;
    }
}
