/*
 * Robolectric tests for two static helpers of VideoPlayerFragment. buildTrackList turns ExoPlayer
 * Tracks into TrackOption entries for one track type, and highlightSelected colours the chosen
 * child of a row. The track test builds three groups by hand and checks which groups are listed,
 * how each label is made and which index each entry keeps.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {
    private static Tracks.Group group(int[] support, Format... formats) {
        // Each track gets the given support flag; adaptive is false and no track is selected.
        return new Tracks.Group(new TrackGroup(formats), false, support, new boolean[formats.length]);
    }

    private static String label(List<?> options, int i) {
        return ((TrackOption) options.get(i)).label;
    }

    @Test
    public void trackListsNameTheSupportedGroupsTracks() {
        Format full = new Format.Builder().setSampleMimeType("audio/mp4a-latm").setCodecs("mp4a.40.2")
                .setChannelCount(6).setLanguage("de").setLabel("Director").build();
        Format bare = new Format.Builder().setSampleMimeType("audio/raw").build();
        Format unsupported = new Format.Builder().setSampleMimeType("audio/ac3").setChannelCount(2).build();
        Format text = new Format.Builder().setSampleMimeType("text/vtt").setLanguage("xx").build();
        // The second group is the one both lists leave out, and the third holds the only text
        // track.
        Tracks tracks = new Tracks(ImmutableList.of(
                group(new int[] {4, 0}, full, bare),
                group(new int[] {0}, unsupported),
                group(new int[] {4}, text)));

        List<?> audio = VideoPlayerFragment.buildTrackList(tracks, 1);
        assertEquals(2, audio.size());
        // The label joins its pieces with ", " in the order shown: first a leading part, then the
        // channel count with " Ch", the language's display name and the format's label.
        assertEquals("2, 6 Ch, German, Director", label(audio, 0));
        // A supported group lists all its tracks; one with nothing to show is numbered from 1.
        assertEquals("Track 2", label(audio, 1));
        assertEquals(1, ((TrackOption) audio.get(1)).trackIndex);

        List<?> subtitles = VideoPlayerFragment.buildTrackList(tracks, 3);
        assertEquals(2, subtitles.size());
        // The subtitle list gains a leading Disabled entry with a null group, so its one text
        // track sits at index 1. The audio list has no such entry, so its size equals its track
        // count.
        assertEquals("Disabled", label(subtitles, 0));
        assertNull(((TrackOption) subtitles.get(0)).group);
        // A language the locale can't name keeps its code.
        assertEquals("xx", label(subtitles, 1));
    }

    @Test
    public void highlightFollowsTheChosenChild() {
        Context context = ApplicationProvider.getApplicationContext();
        LinearLayout row = new LinearLayout(context);
        row.addView(new TextView(context));
        row.addView(new TextView(context));
        VideoPlayerFragment.highlightSelected(new VideoPlayerFragment(), row, 1);
        // Colours are compared as ARGB ints. Index 1 marks the second child, and the first child
        // ends with a different colour.
        assertEquals(-1, ((TextView) row.getChildAt(0)).getCurrentTextColor());
        assertEquals(-18611, ((TextView) row.getChildAt(1)).getCurrentTextColor());
    }
}
