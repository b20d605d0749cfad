// Out of the build (README): the library kinds 0 to 5 of WebViewController (WorkManager's trackers,
// emoji metadata, leanback's window alignment, appcompat's action-mode wrapper, media event
// forwarding), merged into one class by the shrinker. Kept as they were; nothing in the app uses them.
package webview;

import H.Config;
import H.Table;

import N.MetadataList;

import Z.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.emoji2.text.n_2;
import androidx.emoji2.text.s_2;
import androidx.leanback.widget.G0_2;

import app.main.OpenExternalFunction;
import app.main.WebBridge;

import f.k_2;

import f0.EventListener;
import f0.LoaderState;

import h2.Intrinsics;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import k.ActionModeWrapper;
import k.CompatActionMode;

import l.MenuImpl;
import l.MenuItemWrapper;
import l.MenuWrapper;

import C.SupportMenuItem;

import l0.DataSink;
import l0.MediaLoadData;
import l0.MediaPeriodId;
import l0.PlaybackSource;
import l0.Session;
import l0.f0_2;
import l0.o_2;

import p.SimpleArrayMap;

/**
 * One class plays several roles, chosen by kind. Each constructor fixes kind and what the four
 * slots hold. Every method casts the slots for one kind only, so calling it on an instance of
 * another kind throws ClassCastException.
 */
public final class WebViewController
    implements k.ActionModeCallback,
               PlaybackSource,
               EventListener {

    // ===== singleton =====
    public static WebViewController instance;

    /**
     * Slot contents by kind: 0 holds ClientStore, ResourceStore, RequestStore and ContentStore in
     * first to fourth. 1 holds the metadata table, the char array, the s_2 and the typeface. 2
     * holds the two G0_2 objects. 3 holds the framework callback, the context, the mode-wrapper
     * list and the menu map. 4 holds the owner, the DataSink, the LoaderState and the Session. 5
     * holds the timeline, playedAdGroups and two boolean arrays.
     */
    public final int kind;

    // What each slot holds depends on kind.
    public Object first;
    /**
     * The slots are public and not final, so updateWindow can swap second and third after
     * construction.
     */
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Synchronized so only one instance is ever built. ctx and config are used on the first call
     * only; later calls return the existing instance and ignore both.
     */
    public static synchronized WebViewController getInstance(Context ctx, Config config) {

        if (instance == null) {

            // The int constructor fills slots only for kind 2, so this kind-0 instance starts with
            // four null slots and gets them here.
            WebViewController s = new WebViewController(0);

            // The stores get the application context rather than ctx, so the shared instance keeps
            // no reference to the caller's context.
            Context app = ctx.getApplicationContext();

            s.first = new ClientStore(app, config);
            s.second = new ResourceStore(app, config);
            s.third = new RequestStore(app, config);
            s.fourth = new ContentStore(app, config);

            // instance is set only after all four stores are built, so if one constructor throws,
            // instance stays null and the next call tries again. Holding the lock also keeps
            // another caller from seeing a half-filled object.
            instance = s;
        }

        return instance;
    }

    public WebViewController(int kind) {

        this.kind = kind;

        // Two objects fill four slots: first and fourth share the vertical one, and second and
        // third share the horizontal one. toString relies on second being horizontal and first
        // being vertical.
        if (kind == 2) {
            G0_2 vertical = new G0_2();
            this.first = vertical;
            G0_2 horizontal = new G0_2();
            this.second = horizontal;
            this.third = horizontal;
            this.fourth = vertical;
        }
    }

    /**
     * Builds kind 1 from emoji metadata. It reads the entry count of the vector in field 6 and
     * sizes second at two chars per entry. Then, for each entry, it writes the entry's code point
     * into second and inserts the entry into the s_2 held in third.
     */
    public WebViewController(Typeface typeface, MetadataList table) {

        this.kind = 1;

        this.fourth = typeface;
        this.first = table;

        // third is built before the loop so that every entry can be inserted into it.
        this.third = new s_2(1024);

        // Length of the vector referenced by field slot 6.
        int len = table.offset(6);
        int size;
        if (len != 0) {
            // A zero offset means the field is absent, which gives size 0. Otherwise the stored
            // int is relative to the field itself, and the vector's first int is its element
            // count. For example, offset 8 at position 100 gives field 108; a stored 20 puts the
            // vector at 128.
            int fieldPos = len + table.position;
            // The absolute getInt does not move the ByteBuffer's own position, so repeated reads
            // of the same table give the same result.
            int vectorPos = ((ByteBuffer) table.data).getInt(fieldPos) + fieldPos;
            size = ((ByteBuffer) table.data).getInt(vectorPos);
        } else {
            size = 0;
        }

        // Two chars per entry, so any code point fits as a surrogate pair. Entry i uses indices 2i
        // and 2i+1, so 3 entries need 6 chars.
        this.second = new char[size * 2];

        // This reads the same count again. It must equal size, or toChars below writes past the
        // array.
        int count = table.offset(6);
        int total;
        if (count != 0) {
            int fieldPos = count + table.position;
            int vectorPos = ((ByteBuffer) table.data).getInt(fieldPos) + fieldPos;
            total = ((ByteBuffer) table.data).getInt(vectorPos);
        } else {
            total = 0;
        }

        for (int i = 0; i < total; i++) {

            n_2 item = new n_2(this, i);

            Table itemTable = item.c();

            // Field 4 holds its int inline, read at offset plus itemTable.position. Field 6
            // differs: it stores a relative offset to a vector.
            int offset = itemTable.offset(4);

            // An absent field 4 gives code point 0.
            int id = offset != 0
                ? ((ByteBuffer) itemTable.data)
                    .getInt(offset + itemTable.position)
                : 0;

            // Character.toChars throws IllegalArgumentException for an id outside the valid code
            // point range.
            Character.toChars(id, (char[]) second, i * 2);

            // This runs before the trie insert, because the insert uses the range 0 to b()-1 and
            // needs at least one element.
            if (item.b() <= 0) {
                // A throw here means no instance is returned, even though earlier entries were
                // already written into second and third.
                throw new IllegalArgumentException(
                    "invalid metadata codepoint length"
                );
            }

            s_2 trie = (s_2) third;
            trie.a(item, 0, item.b() - 1);
        }
    }

    public WebViewController(Context context,
                             ActionMode.Callback callback) {

        // Framework callback adapter: third caches one wrapper per mode, and fourth caches one
        // wrapper per menu.
        this.kind = 3;

        // second is the context handed to every wrapper built later; first is the framework
        // callback that every action-mode method forwards to.
        this.second = context;
        this.first = callback;
        this.third = new ArrayList();
        // fourth starts empty and gains one entry for each distinct menu seen by create or
        // prepare.
        this.fourth = new SimpleArrayMap();
    }

    /**
     * first is the owner passed to every resolve call. The sinks start at window 0 with no period;
     * updateWindow replaces them.
     */
    public WebViewController(Session manager,
                             Object activity) {

        this.kind = 4;

        this.fourth = manager;

        // Both sinks come from factories held by the session, the same factories updateWindow uses
        // when it rebuilds them.
        this.second = new DataSink(manager.dataSinkHolder.factory, 0, null);
        this.third = new LoaderState(manager.loaderHolder.factory, 0, null);

        this.first = activity;
    }

    public WebViewController(f0_2 timeline,
                             boolean[] playedAdGroups) {

        this.kind = 5;

        this.first = timeline;
        // second keeps the caller's array itself, while third and fourth are new arrays of their
        // own.
        this.second = playedAdGroups;

        // Both arrays are sized by timeline.i and start all false.
        this.third = new boolean[timeline.i];
        this.fourth = new boolean[timeline.i];
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaPeriodId id) {
        // Every event handler follows this pattern. It runs updateWindow first and reads second or
        // third only afterwards, because the call may replace them. The event is dropped when
        // updateWindow returns false.
        if (updateWindow(windowIndex, id)) {
            ((LoaderState) third).started();
        }
    }

    /**
     * Data events like this one go to the DataSink in second, with their times passed through
     * adjustTimes. Lifecycle events such as start, error, retry and cancel go to the LoaderState
     * in third.
     */
    @Override
    public void onLoadFinished(int windowIndex, MediaPeriodId id, MediaLoadData data) {
        if (updateWindow(windowIndex, id)) {
            ((DataSink) second).loadCompleted(adjustTimes(data));
        }
    }

    @Override
    public void onLoadError(int windowIndex, MediaPeriodId id) {
        // A load error only tells the LoaderState that loading stopped; unlike onException, no
        // exception object reaches it.
        if (updateWindow(windowIndex, id)) {
            ((LoaderState) third).stopped();
        }
    }

    @Override
    public void onLoadProgress(int windowIndex, MediaPeriodId id, MediaLoadData data) {
        if (updateWindow(windowIndex, id)) {
            ((DataSink) second).loadProgressed(adjustTimes(data));
        }
    }

    @Override
    public boolean onCreateActionMode2(CompatActionMode mode, MenuImpl menu) {

        // The wrapper is looked up first, so the same mode maps to the same wrapper across all
        // callbacks.
        ActionModeWrapper wrapper = findOrCreateActionMode(mode);

        SimpleArrayMap map = (SimpleArrayMap) fourth;

        // Menu wrappers are cached per menu, so create and prepare pass the same Menu object.
        Menu wrapped = (Menu) map.getOrDefault(menu, null);

        if (wrapped == null) {
            wrapped = new MenuWrapper((Context) second, menu);
            map.put(menu, wrapped);
        }

        // The framework callback sees only wrappers, and its boolean result is returned unchanged.
        return ((ActionMode.Callback) first).onCreateActionMode(wrapper, wrapped);
    }

    /**
     * This is a linear search by identity (==) that skips null entries. It appends a new wrapper
     * when none matches.
     */
    public ActionModeWrapper findOrCreateActionMode(CompatActionMode mode) {

        ArrayList list = (ArrayList) third;

        int size = list.size();

        // The size is read once. The list is only appended to, and only after the loop ends
        // without a match.
        for (int i = 0; i < size; i++) {

            ActionModeWrapper wrapper = (ActionModeWrapper) list.get(i);

            if (wrapper != null && wrapper.mode == mode) {
                return wrapper;
            }
        }

        ActionModeWrapper wrapper =
            new ActionModeWrapper((Context) second, mode);

        list.add(wrapper);

        return wrapper;
    }

    @Override
    public void onRetry(int windowIndex, MediaPeriodId id) {
        if (updateWindow(windowIndex, id)) {
            ((LoaderState) third).retried();
        }
    }

    /**
     * Returns false only when a non-null origin cannot be resolved. A null origin proceeds with a
     * null period. A sink is rebuilt only when its window or period differs, so repeated events
     * for one window reuse the same objects.
     */
    public boolean updateWindow(int windowIndex, MediaPeriodId origin) {

        Session manager = (Session) fourth;
        Object owner = first;

        // resolved stays null for a null origin, and the sinks are then compared against a null
        // period.
        MediaPeriodId resolved = null;

        if (origin != null) {
            // A null result ends the call with false before either sink is touched.
            resolved = manager.resolveMediaPeriodId(owner, origin);
            if (resolved == null) {
                return false;
            }
        }

        // The window index is resolved even when origin is null, so a null-origin event still
        // moves the sinks to the resolved window.
        int resolvedWindow = manager.resolveWindowIndex(windowIndex, owner);

        DataSink ds = (DataSink) second;

        // Example: two events for window 2 and period P keep the same DataSink. A third event, for
        // window 3, builds a new DataSink for window 3 and P.
        if (ds.windowIndex != resolvedWindow
                || !Util.equal(ds.mediaPeriodId, resolved)) {

            second = new DataSink(
                manager.dataSinkHolder.factory,
                resolvedWindow,
                resolved
            );
        }

        LoaderState ls = (LoaderState) third;

        if (ls.windowIndex != resolvedWindow
                || !Util.equal(ls.mediaPeriodId, resolved)) {

            // The two sinks are compared separately. Both receive the same window and period on
            // every call, so they stay in step.
            third = new LoaderState(
                manager.loaderHolder.factory,
                resolvedWindow,
                resolved
            );
        }

        return true;
    }

    @Override
    public void onDataSent(int windowIndex,
                           MediaPeriodId id,
                           o_2 dataSpec,
                           MediaLoadData data) {

        if (updateWindow(windowIndex, id)) {
            ((DataSink) second).dataSent(dataSpec, adjustTimes(data));
        }
    }

    @Override
    public boolean onActionItemClicked2(CompatActionMode mode, MenuItem item) {

        ActionModeWrapper wrapper = findOrCreateActionMode(mode);
        // Unlike menus, items are wrapped anew on each click, and the cast requires the item to be
        // a SupportMenuItem.
        MenuItemWrapper itemWrapper =
            new MenuItemWrapper((Context) second, (SupportMenuItem) item);

        return ((ActionMode.Callback) first)
            .onActionItemClicked(wrapper, itemWrapper);
    }

    /**
     * Returns the same instance when neither time changes. Otherwise it copies the other five
     * fields unchanged.
     */
    public MediaLoadData adjustTimes(MediaLoadData data) {

        Session manager = (Session) fourth;
        Object owner = first;

        // Example: if the session maps start 1000 to 1500 and leaves end 4000 as it is, the result
        // carries 1500 and 4000 together with the other fields of data.
        long start = manager.resolveTimeUs(data.startTimeMs, owner);
        long end = manager.resolveTimeUs(data.endTimeMs, owner);

        if (start == data.startTimeMs && end == data.endTimeMs) {
            return data;
        }

        // The arguments follow the order of data's fields, with the two resolved times last.
        return new MediaLoadData(
            data.dataType,
            data.trackType,
            data.trackFormat,
            data.selectionReason,
            data.selectionData,
            start,
            end
        );
    }

    @Override
    public boolean onPrepareActionMode2(CompatActionMode mode, Menu menu) {

        ActionModeWrapper wrapper = findOrCreateActionMode(mode);

        SimpleArrayMap map = (SimpleArrayMap) fourth;

        Menu wrapped = (Menu) map.getOrDefault(menu, null);

        if (wrapped == null) {
            // Here menu arrives typed as Menu and must be a MenuImpl, because the wrapper is built
            // from one. A menu already seen in onCreateActionMode2 skips this step.
            wrapped = new MenuWrapper((Context) second, (MenuImpl) menu);
            map.put(menu, wrapped);
        }

        return ((ActionMode.Callback) first)
            .onPrepareActionMode(wrapper, wrapped);
    }

    @Override
    public void onDataError(int windowIndex,
                            MediaPeriodId id,
                            o_2 dataSpec,
                            MediaLoadData data,
                            IOException error,
                            boolean canceled) {

        // error and canceled are passed through untouched; only data has its times adjusted.
        if (updateWindow(windowIndex, id)) {
            ((DataSink) second)
                .dataError(dataSpec, adjustTimes(data), error, canceled);
        }
    }

    @Override
    public void onDataReceived(int windowIndex,
                               MediaPeriodId id,
                               o_2 dataSpec,
                               MediaLoadData data) {

        if (updateWindow(windowIndex, id)) {
            ((DataSink) second).dataReceived(dataSpec, adjustTimes(data));
        }
    }

    @Override
    public void onCancelled(int windowIndex, MediaPeriodId id) {
        if (updateWindow(windowIndex, id)) {
            ((LoaderState) third).cancelled();
        }
    }

    @Override
    public void onException(int windowIndex, MediaPeriodId id, Exception error) {
        if (updateWindow(windowIndex, id)) {
            ((LoaderState) third).failed(error);
        }
    }

    @Override
    public void onResponse(int windowIndex,
                           MediaPeriodId id,
                           o_2 dataSpec,
                           MediaLoadData data) {

        if (updateWindow(windowIndex, id)) {
            ((DataSink) second)
                .responded(dataSpec, adjustTimes(data));
        }
    }

    @Override
    public String toString() {
        // Only kind 2 has its own text; every other kind falls back to Object.toString.
        switch (kind) {
            case 2:
                return "horizontal="
                    + ((G0_2) second)
                    + "; vertical="
                    + ((G0_2) first);
            default:
                return super.toString();
        }
    }

    @Override
    public void onProgress(int windowIndex,
                           MediaPeriodId id,
                           int percent) {

        // percent is passed through as given, with no range check at this point.
        if (updateWindow(windowIndex, id)) {
            ((LoaderState) third).progressed(percent);
        }
    }

    @Override
    public void onDestroyActionMode2(CompatActionMode mode) {

        ActionModeWrapper wrapper = findOrCreateActionMode(mode);
        ((ActionMode.Callback) first).onDestroyActionMode(wrapper);
    }
}
