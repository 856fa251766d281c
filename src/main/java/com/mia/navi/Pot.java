package com.mia.navi;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * A point of interest on the map: a position with a name and an address. It travels between
 * screens inside an Intent (extras "pot", "start", "end"), so it is Parcelable.
 */
public class Pot implements Parcelable {
    private final double lat;
    private final double lng;
    private final String name;
    private final String address;

    public Pot(double lat, double lng, String name, String address) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
    }

    /**
     * A new LatLng on each call; LatLng compares by value, so markers made from it can be matched
     * back to this Pot (see Pots.findPotIndex).
     */
    public LatLng getLatlng() {
        return new LatLng(lat, lng);
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<Pot> CREATOR = new Creator<Pot>() {
        @Override
        public Pot createFromParcel(Parcel source) {
            return new Pot(source.readDouble(), source.readDouble(), source.readString(), source.readString());
        }

        @Override
        public Pot[] newArray(int size) {
            return new Pot[size];
        }
    };
}
