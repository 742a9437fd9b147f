/*
 * A content provider registered under the media store authority keeps image rows in memory and
 * answers the queries that the album's loading makes. addImage writes a real 8x8 PNG under a
 * folder and inserts a row through the content resolver, which lands in insert here; query copies
 * the rows, sorts them by date when the sort order asks for it, and lays them out in the caller's
 * projection. Selection arguments are ignored, so every query sees every row.
 */
package com.garravex.mobile.album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The device's media store for the tests: images are put on the device as real files and listed here, newest first
 * when asked so, as the system provider lists them.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Rows in insertion order, filled by insert and read by query.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    public static TestMediaStore install() {
        // Creating with the authority registers this instance, so resolver calls for media store
        // URIs reach it.
        return Robolectric.buildContentProvider(TestMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    /** Writes a small PNG into dir/folder/name and lists it with the given date. */
    public String addImage(File dir, String folder, String name, long dateAdded) throws IOException {
        // The folder name becomes both the parent directory and the bucket name, so images put in
        // one folder group together; mkdirs makes the directory on first use.
        File file = new File(new File(dir, folder), name);
        file.getParentFile().mkdirs();
        // A solid image gives a file that decodes as a real PNG.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        // Only these three columns are stored; any other projected column comes back null.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // Goes through the resolver rather than adding to rows directly, so it reaches the
        // instance install registered.
        getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> sorted = new ArrayList<>(rows);
        // Sorts only for an order starting with the date column; a trailing DESC reverses it. Rows
        // dated 300, 200, 100 come out in that order for DESC and as 100, 200, 300 otherwise; any
        // other order keeps insertion order.
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_ADDED)) {
            Comparator<ContentValues> byDate = Comparator.comparingLong(v -> v.getAsLong(MediaStore.Images.Media.DATE_ADDED));
            sorted.sort(sortOrder.endsWith("DESC") ? byDate.reversed() : byDate);
        }
        // The caller must pass a projection; each row is laid out in its column order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Hands back a URI ending in the new row count, so the third insert gives .../3.
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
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
