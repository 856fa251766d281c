// Stand-in for the phone and its own apps (camera, gallery, crop, dialer, share targets), for the
// start command (start/run) and the tests: the app runs on it under Robolectric.
package com.mia.whpd.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store as far as images go: the placeholder photos Phone puts in DCIM/Camera,
 * answered to MediaStore.Images queries (any projection of _id, _data, _display_name,
 * mime_type, date_added, width, height; newest first) and opened by their content URIs.
 */
public class Gallery extends ContentProvider {
    private static List<File> sPhotos = new ArrayList<File>();

    static void setPhotos(List<File> photos) {
        sPhotos = new ArrayList<File>(photos);
    }

    static List<File> photos() {
        return sPhotos;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
        MatrixCursor cursor = new MatrixCursor(columns);
        // Newest first: the last photo was taken last.
        for (int i = sPhotos.size() - 1; i >= 0; i--) {
            File photo = sPhotos.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = column(columns[c], i, photo);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(String name, int index, File photo) {
        if (MediaStore.Images.Media._ID.equals(name)) {
            return index + 1;
        } else if (MediaStore.Images.Media.DATA.equals(name)) {
            return photo.getAbsolutePath();
        } else if (MediaStore.Images.Media.DISPLAY_NAME.equals(name)) {
            return photo.getName();
        } else if (MediaStore.Images.Media.MIME_TYPE.equals(name)) {
            return "image/jpeg";
        } else if (MediaStore.Images.Media.DATE_ADDED.equals(name)) {
            return 1462060800L + index * 60L;
        } else if (MediaStore.Images.Media.SIZE.equals(name)) {
            return photo.length();
        }
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= sPhotos.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(sPhotos.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
