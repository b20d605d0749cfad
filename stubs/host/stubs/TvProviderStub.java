/*
 * Stand-in for the device's TV provider (authority android.media.tv), a system host that isn't
 * here: a plain in-memory ContentProvider over channels and preview programs, with channel logos
 * kept as files, for runs and tests.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TvProviderStub extends ContentProvider {
    /** The rows of each table ("channel", "preview_program") by id. */
    public final Map<String, TreeMap<Long, ContentValues>> tables = new HashMap<>();
    /** The URIs updated, in order. */
    public final List<Uri> updates = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        tables.put("channel", new TreeMap<>());
        tables.put("preview_program", new TreeMap<>());
        return true;
    }

    /** The rows a URI names: a whole table, one row by id, or with ?channel= a channel's programs. */
    private TreeMap<Long, ContentValues> rows(Uri uri) {
        List<String> path = uri.getPathSegments();
        TreeMap<Long, ContentValues> table = tables.get(path.get(0));
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        TreeMap<Long, ContentValues> rows = new TreeMap<>(table);
        if (path.size() > 1) {
            rows.keySet().removeIf(id -> id != Long.parseLong(path.get(1)));
        }
        String channel = uri.getQueryParameter("channel");
        if (channel != null) {
            rows.values().removeIf(row -> !channel.equals(row.getAsString("channel_id")));
        }
        return rows;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows(uri).values()) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put("_id", id);
        tables.get(uri.getPathSegments().get(0)).put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        TreeMap<Long, ContentValues> rows = rows(uri);
        for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
            row.getValue().putAll(values);
            row.getValue().put("_id", row.getKey());
        }
        updates.add(uri);
        return rows.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        TreeMap<Long, ContentValues> rows = rows(uri);
        tables.get(uri.getPathSegments().get(0)).keySet().removeAll(rows.keySet());
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI in this stub, unlike the system TV provider, which returns
        // channel and program MIME types.
        return null;
    }

    /** A channel's logo (channel/ID/logo), read or written as a file. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File logo = new File(getContext().getCacheDir(), "channel-logo-" + uri.getPathSegments().get(1) + ".png");
        return ParcelFileDescriptor.open(logo, ParcelFileDescriptor.parseMode(mode));
    }
}
