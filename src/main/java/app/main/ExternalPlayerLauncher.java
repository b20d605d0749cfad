/*
 * Opens video URLs, supplied as JSON, in an external player app, and later turns the player's
 * returned result into watch progress. launchWithPlayer either reuses the package saved in
 * AppPreferences or shows a grid dialog of installed video apps; a tap there goes through
 * PlayerChoiceHandler back to buildPlayerIntent, and the finished Intent goes to the launchPlayer
 * callback. buildPlayerIntent adds player-specific extras and playlists, chosen by package-name
 * prefix. loadPlaylist must run before resolveProgress, because it sets the playlist,
 * selectedIndex and ident that resolveProgress reads.
 */
package app.main;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.ranges.RangesKt;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import kotlin.io.FilesKt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;
import prefs.AppPreferences;
import ru.calrenix.web.R;
import kotlin.jvm.internal.Intrinsics;

public final class ExternalPlayerLauncher {
    /**
     * Supplies the context for package queries, dialogs, toasts and cache directories.
     */
    public final AppCompatActivity activity;
    /**
     * Receives every finished player Intent; starting the activity is left to it.
     */
    public final Function1 launchPlayer;

    /**
     * Holds the PlaylistItem list built by loadPlaylist. It is empty when the JSON has no playlist
     * or only one entry, and then resolveProgress skips URL matching.
     */
    public List playlist;
    /**
     * Index of the item playback started from. resolveProgress reports the items from here up to
     * the resolved index.
     */
    public int selectedIndex;
    /**
     * Ident of the whole JSON entry. resolveProgress returns it unchanged when there is no
     * playlist.
     */
    public String ident;

    public ExternalPlayerLauncher(AppCompatActivity activity, Function1 launchPlayer) {
        this.activity = activity;
        this.launchPlayer = launchPlayer;
        this.playlist = CollectionsKt.emptyList();
        this.ident = "";
    }

    public final List queryVideoApps() {
        Context context = this.activity;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("http://localhost/stream/file.mp4"), "video/*");
            List resolveInfos = context.getPackageManager().queryIntentActivities(intent, 65536);
            ArrayList videoApps = new ArrayList(CollectionsKt.collectionSizeOrDefault(resolveInfos, 10));
            Iterator it = resolveInfos.iterator();
            while (it.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) it.next();
                String packageName = resolveInfo.activityInfo.packageName;
                CharSequence loadedLabel = resolveInfo.loadLabel(context.getPackageManager());
                String label = String.valueOf(loadedLabel);
                // String.valueOf(null) gives the text "null", so this check replaces that case
                // with the package name.
                if (loadedLabel == null) {
                    label = resolveInfo.activityInfo.packageName;
                }
                Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
                videoApps.add(new VideoApp(packageName, label, icon));
            }
            return videoApps;
        } catch (Exception unused) {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Chooses the player. With a saved package and force_picker false, it launches at once;
     * otherwise it shows a picker. For example, force_picker=true ignores the saved player and
     * gives remember=false, so the picked app is not stored.
     */
    public final void launchWithPlayer(JSONObject playerObject, int startIndex) {
        boolean forcePicker = playerObject.optBoolean("force_picker", false);
        SharedPreferences sharedPreferences = AppPreferences.AppPrefs;
        String savedPlayer = sharedPreferences.getString("saved_external_player", "");
        if (savedPlayer == null) {
            savedPlayer = "";
        }
        if (!forcePicker && savedPlayer.length() > 0) {
            Intent playerIntent = buildPlayerIntent(playerObject, startIndex, savedPlayer);
            // PlayerChoiceHandler adds the same flag value, so both launch paths finish the intent
            // the same way.
            playerIntent.setFlags(playerIntent.getFlags() + 67108864);
            this.launchPlayer.invoke(playerIntent);
            return;
        }
        boolean remember = !forcePicker;
        List videoApps = queryVideoApps();
        boolean noApps = videoApps.isEmpty();
        AppCompatActivity context = this.activity;
        // With no matching app, only a toast is shown and nothing is launched.
        if (noApps) {
            Toast.makeText(context, "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e \u043f\u043e\u0434\u0445\u043e\u0434\u044f\u0449\u0438\u0445 \u043f\u043b\u0435\u0435\u0440\u043e\u0432", 0).show();
            return;
        }
        // The view is inflated without a parent because the dialog takes ownership of it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_player_picker, (ViewGroup) null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.apps_list);
        ((TextView) dialogView.findViewById(R.id.apps_remember)).setText(remember ? "\u0412\u044b\u0431\u043e\u0440 \u0431\u0443\u0434\u0435\u0442 \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d. \u0421\u0431\u0440\u043e\u0441\u0438\u0442\u044c \u043c\u043e\u0436\u043d\u043e \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445." : "\u0414\u0430\u043d\u043d\u044b\u0439 \u043f\u043b\u0435\u0435\u0440 \u043d\u0435 \u0431\u0443\u0434\u0435\u0442 \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d.");
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout's own background
            // shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Span count grows with the screen width in dp.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.625 is about 411 dp, which gives 3 columns; 600 to 839
        // dp gives 4, and 840 dp or more gives 5.
        recyclerView.setLayoutManager(new GridLayoutManager(context, (float) displayMetrics.widthPixels / displayMetrics.density >= 840.0f ? 5 : (float) displayMetrics.widthPixels / displayMetrics.density >= 600.0f ? 4 : 3));
        // PlayerChoiceHandler carries the dialog, the remember flag and the start index, so one
        // tap can dismiss, save and launch.
        recyclerView.setAdapter(new AppListAdapter(videoApps, new PlayerChoiceHandler(dialog, remember, this, playerObject, startIndex)));
        dialog.show();
        // The task is posted rather than run now, so it acts on the RecyclerView after dialog.show
        // has been issued.
        recyclerView.post(new tasks.UiTask(15, recyclerView));
    }

    public final Intent buildPlayerIntent(JSONObject playerObject, int startIndex, String player) {
        try {
            // A null player falls back to the JSON player field; both launch paths shown here pass
            // a package name.
            String packageName = player == null ? playerObject.optString("player") : player;
            Intent intent = new Intent("android.intent.action.VIEW");
            // getString throws when url is missing. setDataAndTypeAndNormalize lowercases the
            // scheme and the MIME type.
            intent.setDataAndTypeAndNormalize(Uri.parse(playerObject.getString("url")), "video/*");
            JSONArray playlist = playerObject.optJSONArray("playlist");
            // Without a playlist array the count is 1, so each playlist block below runs only for
            // two or more entries.
            int playlistLength = playlist != null ? playlist.length() : 1;
            if (packageName.startsWith("net.gtvbox.")) {
                intent.setPackage(packageName);
                intent.putExtra("forcename", playerObject.optString("title"));
                intent.putExtra("startfrom", playerObject.optInt("position"));
                intent.putExtra("forceresume", true);
                if (playlistLength > 1) {
                    JSONArray gtvboxPlaylist = playerObject.optJSONArray("playlist");
                    Map fileList;
                    if (gtvboxPlaylist != null) {
                        ArrayList names = new ArrayList();
                        ArrayList files = new ArrayList();
                        Iterator it = RangesKt.until(0, gtvboxPlaylist.length()).iterator();
                        while (it.hasNext()) {
                            JSONObject item = gtvboxPlaylist.getJSONObject(((IntIterator) it).nextInt());
                            String title = item.optString("title");
                            String streamUrl = item.optString("stream_url");
                            // Only items whose index field is at least startIndex are sent, and a
                            // missing index counts as 0. For example, startIndex 2 keeps the items
                            // with index 2, 3 and above.
                            if (item.optInt("index", 0) >= startIndex) {
                                names.add(title);
                                files.add(streamUrl);
                            }
                        }
                        fileList = new LinkedHashMap();
                        fileList.put("names", names);
                        fileList.put("files", files);
                    } else {
                        fileList = MapsKt.emptyMap();
                    }
                    // fileList has both keys whenever the playlist array exists, so the lists are
                    // attached even if the filter kept no items.
                    if (!fileList.isEmpty()) {
                        // The intent's data and type switch to the filelist type, so the lists in
                        // the extras describe what gets played.
                        intent.setDataAndType(Uri.parse("http://fakeurl"), "application/vnd.gtvbox.filelist");
                        intent.putStringArrayListExtra("asusfilelist", (ArrayList) MapsKt.getValue(fileList, "files"));
                        intent.putStringArrayListExtra("asusnamelist", (ArrayList) MapsKt.getValue(fileList, "names"));
                    }
                }
            } else {
                if (packageName.startsWith("com.mxtech.videoplayer")) {
                    intent.putExtra("suppress_error_message", true);
                    // The activity class name is built from the package name itself.
                    intent.setClassName(packageName, packageName + ".ActivityScreen");
                    intent.setPackage(packageName);
                    intent.putExtra("title", playerObject.optString("title"));
                    intent.putExtra("position", playerObject.optInt("position"));
                    intent.putExtra("return_result", true);
                    // This branch sends every item, whatever startIndex is; position still refers
                    // to the intent's own url.
                    if (playlistLength > 1) {
                        JSONArray mxPlaylist = playerObject.optJSONArray("playlist");
                        if (mxPlaylist != null) {
                            ArrayList titles = new ArrayList();
                            ArrayList uris = new ArrayList();
                            Iterator it = RangesKt.until(0, mxPlaylist.length()).iterator();
                            while (it.hasNext()) {
                                JSONObject item = mxPlaylist.getJSONObject(((IntIterator) it).nextInt());
                                titles.add(item.optString("title"));
                                uris.add(Uri.parse(item.optString("stream_url")));
                            }
                            // These are parallel arrays: the i-th Uri, name and filename belong
                            // together, and titles serve as both names and filenames.
                            intent.putExtra("video_list", (Parcelable[]) uris.toArray(new Uri[0]));
                            intent.putExtra("video_list.name", (String[]) titles.toArray(new String[0]));
                            intent.putExtra("video_list.filename", (String[]) titles.toArray(new String[0]));
                        }
                    }
                } else if (packageName.startsWith("org.videolan.vlc")) {
                    intent.setComponent(new ComponentName(packageName, packageName + ".gui.video.VideoPlayerActivity"));
                    intent.putExtra("title", playerObject.optString("title"));
                    // Position is sent as a long here, where the other branches send an int.
                    intent.putExtra("position", (long) playerObject.optInt("position"));
                    if (playlistLength > 1) {
                        JSONArray vlcPlaylist = playerObject.optJSONArray("playlist");
                        Context context = this.activity;
                        Uri uri = null;
                        if (vlcPlaylist != null) {
                            // VLC gets the playlist as a temporary .m3u file.
                            try {
                                // Picks a writable directory: the external cache first, then the
                                // external storage root, and if neither is writable, the public
                                // Downloads directory.
                                File externalCacheDir = context.getExternalCacheDir();
                                if (externalCacheDir == null || !externalCacheDir.canWrite()) {
                                    externalCacheDir = Environment.getExternalStorageDirectory();
                                    if (externalCacheDir == null || !externalCacheDir.canWrite()) {
                                        externalCacheDir = null;
                                    }
                                }
                                if (externalCacheDir == null) {
                                    externalCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                } else {
                                    externalCacheDir = context.getExternalCacheDir();
                                    if (externalCacheDir == null || !externalCacheDir.canWrite()) {
                                        externalCacheDir = Environment.getExternalStorageDirectory();
                                        if (externalCacheDir == null || !externalCacheDir.canWrite()) {
                                            externalCacheDir = null;
                                        }
                                    }
                                }
                                // deleteOnExit acts only on a normal VM exit.
                                File playlistFile = File.createTempFile("vlc", ".m3u", externalCacheDir);
                                playlistFile.deleteOnExit();
                                Charset charset = Charsets.UTF_8;
                                // The header is written first with its own stream. Each kept item
                                // is then appended as an EXTINF line and a URL line, both ending
                                // in CRLF.
                                byte[] bytes = "#EXTM3U\r\n".getBytes(charset);
                                FileOutputStream fileOutputStream = new FileOutputStream(playlistFile);
                                try {
                                    fileOutputStream.write(bytes);
                                } catch (Throwable writeError) {
                                    CloseableKt.closeFinally(fileOutputStream, writeError);
                                    throw writeError;
                                }
                                // This closes the stream on success; on a write failure, the catch
                                // above closes it and rethrows.
                                CloseableKt.closeFinally(fileOutputStream, null);
                                Iterator it = RangesKt.until(0, vlcPlaylist.length()).iterator();
                                while (it.hasNext()) {
                                    JSONObject item = vlcPlaylist.getJSONObject(((IntIterator) it).nextInt());
                                    String title = item.optString("title");
                                    String streamUrl = item.optString("stream_url");
                                    if (item.optInt("index", 0) >= startIndex) {
                                        // -1 is the M3U value for unknown length. For example,
                                        // title A with url U appends "#EXTINF:-1,A" and then "U".
                                        FilesKt.appendText(playlistFile, "#EXTINF:-1," + title + "\r\n", Charsets.UTF_8);
                                        FilesKt.appendText(playlistFile, streamUrl + "\r\n", Charsets.UTF_8);
                                    }
                                }
                                String path = playlistFile.getPath();
                                // AppPreferences.uriForPath turns the file path into the Uri that
                                // is given to the player.
                                uri = AppPreferences.uriForPath(context, path);
                            } catch (Exception unused) {
                            }
                        }
                        // A failure anywhere above leaves uri null, and the intent then keeps the
                        // plain url and video type.
                        if (uri != null) {
                            intent.setDataAndTypeAndNormalize(uri, "application/x-mpegURL");
                            intent.setFlags(intent.getFlags() + 1);
                        }
                    }
                } else if (packageName.startsWith("com.brouken.player")) {
                    intent.putExtra("title", playerObject.optString("title"));
                    intent.putExtra("position", playerObject.optInt("position"));
                    intent.putExtra("return_result", true);
                } else if (!packageName.equals("default")) {
                    if (packageName.equals("choice")) {
                        intent = Intent.createChooser(intent, "Выбирайте чем открыть");
                    } else {
                        intent.setPackage(packageName);
                    }
                }
            }
            return intent;
        } catch (Throwable thrown) {
            // The original JSON or IO exception is rethrown as it is, without a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads duration and position from the result extras, trying duration and position first and
     * then extra_duration and extra_position; a missing value becomes -1. With a playlist, it
     * finds the played item by the result's data URL, falling back to selectedIndex. It returns
     * the items from selectedIndex up to that item, including the item when it counts as watched.
     */
    public final PlaybackResult resolveProgress(Intent intent) {
        BaseBundle extras = intent != null ? intent.getExtras() : null;
        Object duration = (extras == null || (duration = extras.get("duration")) == null) ? extras != null ? extras.get("extra_duration") : null : duration;
        if (duration == null) {
            duration = -1;
        }
        Object position = (extras == null || (position = extras.get("position")) == null) ? extras != null ? extras.get("extra_position") : null : position;
        if (position == null) {
            position = -1;
        }
        // Without a playlist, the entry's own ident is returned and no items are listed.
        if (this.playlist.isEmpty()) {
            return new PlaybackResult(duration, position, this.ident, CollectionsKt.emptyList());
        }
        Uri data;
        CharSequence dataString;
        // Empty data means no URL match is tried, and selectedIndex is used.
        if (intent == null || (data = intent.getData()) == null || (dataString = data.toString()) == null) {
            dataString = "";
        }
        Integer matchedIndex = null;
        if (dataString.length() > 0) {
            int foundIndex = -1;
            int index = 0;
            // The first item with an equal url wins, so duplicate urls resolve to the earliest
            // position.
            for (PlaylistItem item : (List<PlaylistItem>) this.playlist) {
                if (Intrinsics.areEqual(item.url, dataString)) {
                    foundIndex = index;
                    break;
                }
                index++;
            }
            if (foundIndex >= 0) {
                matchedIndex = foundIndex;
            }
        }
        // For example, with selectedIndex 2 and a returned url equal to item 4's, resultIndex is
        // 4.
        int resultIndex = matchedIndex != null ? matchedIndex : this.selectedIndex;
        // The index must lie within playlist. The ident returned comes from this item, taken before
        // any advance.
        PlaylistItem playlistItem = (PlaylistItem) this.playlist.get(resultIndex);
        // Only Long or Integer extras count. Any other type becomes -1, which turns off the
        // watched check below.
        long durationValue = duration instanceof Long ? ((Number) duration).longValue() : duration instanceof Integer ? ((Number) duration).intValue() : -1L;
        long positionValue = position instanceof Long ? ((Number) position).longValue() : position instanceof Integer ? ((Number) position).intValue() : -1L;
        // An item played to at least 96% counts as watched.
        if (durationValue > 0 && positionValue >= (durationValue * 96) / 100) {
            // For example, duration 1000 with position 960 meets the threshold of 960. The
            // increment can make resultIndex equal the playlist size, which subList accepts as an
            // exclusive end.
            resultIndex++;
        }
        // For example, with selectedIndex 2 and resultIndex 4 unwatched, items 2 and 3 are
        // returned; if watched, items 2 to 4. If the unwatched index equals selectedIndex, the
        // list is empty.
        return new PlaybackResult(duration, position, playlistItem.ident, resultIndex > this.selectedIndex ? this.playlist.subList(this.selectedIndex, resultIndex) : CollectionsKt.emptyList());
    }

    /**
     * Stores the entry's ident. With two or more playlist entries, it builds one PlaylistItem per
     * entry from stream_url and ident, and sets selectedIndex to startIndex. Fewer entries clear
     * the playlist and reset selectedIndex to 0. getJSONObject throws JSONException for an item
     * that is not an object.
     */
    public final void loadPlaylist(JSONObject playerObject, int startIndex) throws JSONException {
        String playerIdent = playerObject.optString("ident", "");
        this.ident = playerIdent;
        JSONArray playlist = playerObject.optJSONArray("playlist");
        if (playlist == null || playlist.length() <= 1) {
            this.playlist = CollectionsKt.emptyList();
            this.selectedIndex = 0;
            return;
        }
        IntRange indices = RangesKt.until(0, playlist.length());
        ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            JSONObject item = playlist.getJSONObject(((IntIterator) it).nextInt());
            String streamUrl = item.optString("stream_url");
            String itemIdent = item.optString("ident", "");
            items.add(new PlaylistItem(streamUrl, itemIdent));
        }
        this.playlist = items;
        // resolveProgress uses this as a list position into playlist, so it must be below the item
        // count.
        this.selectedIndex = startIndex;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails. The return type only lets callers write throw
        // sneakyThrow(...), although the method always throws.
        throw (T) thrown;
    }
}
