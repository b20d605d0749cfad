/*
 * Read-only content provider that answers search suggestion queries. query accepts only URIs whose
 * first path segment is search. It runs the first selection argument through SearchClient, drops
 * person entries, and writes one MatrixCursor row per remaining item using the COLUMNS layout.
 * insert, update and delete always throw and getType always returns null, so only query does any
 * work.
 */
package ru.calrenix.web.service;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import search.SearchClient;




import prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import ru.calrenix.web.network.model.Item;

public final class SearchProvider extends ContentProvider {
    /**
     * Column order of every returned cursor; each row below adds its values under these same
     * names, so a new column needs a matching newRow.add.
     */
    public final String[] COLUMNS = {"_id", SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE, SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR, SearchManager.SUGGEST_COLUMN_DURATION, SearchManager.SUGGEST_COLUMN_CONTENT_TYPE};

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        throw new UnsupportedOperationException("Requested operation not supported");
    }

    @Override // android.content.ContentProvider
    public final String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        throw new UnsupportedOperationException("Requested operation not supported");
    }

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        // No setup is needed, because a search client is created per query.
        return true;
    }

    @Override // android.content.ContentProvider
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String query;
        Intrinsics.checkNotNullParameter(uri, "uri");
        List<String> path = uri.getPathSegments();
        Intrinsics.checkNotNullExpressionValue(path, "getPathSegments(...)");
        // An empty path or a different first segment ends in the IllegalArgumentException at the
        // end of the method.
        if (Intrinsics.areEqual(path.isEmpty() ? null : path.get(0), "search")) {
            // Null or empty selectionArgs, a null first argument, or the literal query dummy
            // return null instead of a cursor.
            if (selectionArgs != null && (query = selectionArgs.length != 0 ? selectionArgs[0] : null) != null && !query.equals("dummy")) {
                List items = Collections.EMPTY_LIST;
                // A failed search is only logged; items stays empty, and an empty cursor, not
                // null, is returned.
                try {
                    SearchClient searchClient = new SearchClient(12);
                    items = searchClient.search(query);
                } catch (Exception ex) {
                    Log.e("WEBAPP", "err: " + ex.getMessage(), ex);
                }
                MatrixCursor cursor = new MatrixCursor(this.COLUMNS);
                if (!items.isEmpty()) {
                    ArrayList<Item> filteredItems = new ArrayList<>();
                    // Every element is cast to Item, so a list holding anything else fails with a
                    // ClassCastException.
                    for (Object obj : items) {
                        if (!((Item) obj).getDetails().isPerson()) {
                            filteredItems.add((Item) obj);
                        }
                    }
                    for (Item item : filteredItems) {
                        MatrixCursor.RowBuilder newRow = cursor.newRow();
                        newRow.add("_id", item.getDetails().getId());
                        String baseUrl = AppPreferences.baseUrl();
                        // The id is appended directly to the base URL; for example, id 42 gives
                        // the base URL followed by view?id=42.
                        StringBuilder url = new StringBuilder(baseUrl).append("view?id=").append(item.getDetails().getId());
                        // Country and genre are joined with a middle dot, and TV items get a TV
                        // prefix, giving TV · country · genre.
                        String description = item.getDetails().getCountry() + " · " + item.getDetails().getGenre();
                        if (item.getDetails().isTv()) {
                            description = Intrinsics.stringPlus("TV · ", description);
                        }
                        String poster = item.getDetails().getPoster();
                        // A fixed placeholder image is used when the item has no poster.
                        String thumb = poster != null ? poster : "https://web.example/img/icons/img-broken.svg";
                        newRow.add(SearchManager.SUGGEST_COLUMN_INTENT_DATA, url.toString());
                        newRow.add(SearchManager.SUGGEST_COLUMN_TEXT_1, item.getDetails().getName());
                        newRow.add(SearchManager.SUGGEST_COLUMN_TEXT_2, description);
                        // replace rewrites every occurrence of http: in the string, so an http
                        // poster URL is sent with the https scheme.
                        newRow.add(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE, thumb.replace("http:", "https:"));
                        newRow.add(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR, item.getDetails().getReleased());
                        // Duration is always 0 and the content type always video/mp4, whatever the
                        // item.
                        newRow.add(SearchManager.SUGGEST_COLUMN_DURATION, 0L);
                        newRow.add(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE, "video/mp4");
                    }
                }
                return cursor;
            }
            return null;
        }
        throw new IllegalArgumentException("Invalid URI: " + uri);
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        throw new UnsupportedOperationException("Requested operation not supported");
    }
}
