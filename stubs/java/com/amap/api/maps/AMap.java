/*
 * Stand-in for the AMap map SDK's AMap (the map of a SupportMapFragment). It keeps the markers,
 * lines, camera and compass setting, and draws them into the fragment's view as text rows:
 *   "camera <lat,lng> zoom <z>", "compass", "line <lat,lng> -> <lat,lng>", and per marker a
 *   TextView "marker [<title>] [<snippet>] <lat,lng> <icon>" whose tag is the Marker.
 * Tapping (performClick on) a marker row is a tap on the marker: it goes to the
 * OnMarkerClickListener; if there is none or it returns false, the camera moves to the marker.
 */
package com.amap.api.maps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps markers, polylines, the camera target and zoom, and the compass flag in fields, and each
 * change calls render, which rebuilds the attached LinearLayout as one TextView row per item;
 * unlike the AMap SDK, which draws all of these on a map surface, this stub shows only text rows,
 * and a tap on a marker is a click on its row.
 */
public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings(this);
    private OnMarkerClickListener mMarkerClickListener;
    private LatLng mCameraTarget;
    private float mZoom = 10f;
    private LinearLayout mView;

    AMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] holder = new Marker[1];
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                mMarkers.remove(holder[0]);
                render();
            }
        });
        holder[0] = marker;
        mMarkers.add(marker);
        render();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] holder = new Polyline[1];
        Polyline line = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                mPolylines.remove(holder[0]);
                render();
            }
        });
        holder[0] = line;
        mPolylines.add(line);
        render();
        return line;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            mCameraTarget = update.target;
        }
        if (update.zoom != null) {
            mZoom = update.zoom;
        }
        render();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    void attachView(LinearLayout view) {
        mView = view;
        render();
    }

    void render() {
        if (mView == null) {
            return;
        }
        Context context = mView.getContext();
        mView.removeAllViews();
        String camera = mCameraTarget != null ? "camera " + mCameraTarget + " zoom " : "camera zoom ";
        addRow(context, camera + String.format(Locale.US, "%.1f", mZoom));
        if (mUiSettings.compassEnabled) {
            addRow(context, "compass");
        }
        for (Polyline line : mPolylines) {
            StringBuilder text = new StringBuilder("line");
            List<LatLng> points = line.getPoints();
            for (int i = 0; i < points.size(); i++) {
                text.append(i == 0 ? " " : " -> ").append(points.get(i));
            }
            addRow(context, text.toString());
        }
        for (final Marker marker : mMarkers) {
            StringBuilder text = new StringBuilder("marker");
            if (marker.getTitle() != null) {
                text.append(' ').append(marker.getTitle());
            }
            if (marker.getSnippet() != null) {
                text.append(' ').append(marker.getSnippet());
            }
            text.append(' ').append(marker.getPosition()).append(' ').append(marker.getIcons().get(0));
            TextView row = addRow(context, text.toString());
            row.setTag(marker);
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMarkerTapped(marker);
                }
            });
        }
    }

    private void onMarkerTapped(Marker marker) {
        if (!mMarkers.contains(marker)) {
            return;
        }
        boolean consumed = mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            moveCamera(new CameraUpdate(marker.getPosition(), null));
        }
    }

    private TextView addRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setContentDescription(text);
        row.setPadding(8, 8, 8, 8);
        mView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
