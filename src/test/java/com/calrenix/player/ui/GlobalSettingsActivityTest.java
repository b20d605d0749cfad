/*
 * Robolectric tests for GlobalSettingsActivity, which shows switches and pickers bound to the
 * default SharedPreferences file. Each test seeds that file, opens the screen with open (which
 * also drains the main looper) and then checks the stored values against what the rows show.
 * Switch rows toggle on a row click. Picker rows open a dialog holding a RecyclerView; a click
 * there stores a value and closes the dialog. The downmix dialog ties presets, seek bars and
 * stored levels together. The expected texts are the screen's Russian labels.
 */
package com.calrenix.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calrenix.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        // This is the file that Android's default preferences use: the package name plus
        // "_preferences", opened in mode 0 (MODE_PRIVATE). The values put here are therefore the
        // ones the activity reads.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }

    private GlobalSettingsActivity open(Intent intent) {
        GlobalSettingsActivity activity = Robolectric.buildActivity(GlobalSettingsActivity.class, intent).setup().get();
        // Idling runs whatever setup posted to the main thread before any assertion.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void opensWithStoredValuesAndFocusesTheDecoderRow() {
        prefs.edit().putBoolean("tunneling_enabled", true).putBoolean("afr_enabled", true)
                .putBoolean("show_clock_enabled", true).putString("decoder_mode", "sw").putString("boost", "6dB")
                .putString("audio_lang", "en").putString("afr_pause", "2s").putString("pause_dim", "50%").commit();
        GlobalSettingsActivity a = open(new Intent());
        assertTrue(a.tunnelingSwitch.isChecked());
        // Keys left unset show their defaults: dv off, skip silence off, no subtitle language and
        // no swipe action.
        assertFalse(a.dvSwitch.isChecked());
        assertTrue(a.showClockSwitch.isChecked());
        assertEquals("Включено", text(a.afrSummary));
        assertEquals("Выключено", text(a.skipSilenceSummary));
        assertEquals("Программный", text(a.decoderValue));
        assertEquals("+6 дБ", text(a.boostSummary));
        assertEquals("2 с", text(a.afrPauseSummary));
        assertEquals("50%", text(a.pauseDimValue));
        assertEquals("Английский", text(a.audioLangValue));
        assertEquals("Не выбран", text(a.subLangValue));
        assertEquals("Нет", text(a.swipeActionValue));
        assertTrue(a.itemDecoder.isFocused());
    }

    @Test
    public void focusItemIdFocusesThatRowAndAnUnknownIdNone() {
        GlobalSettingsActivity a = open(new Intent().putExtra("FOCUS_ITEM_ID", R.id.showClockItem));
        assertTrue(a.itemShowClock.isFocused());
        // An unknown id focuses nothing, not even the decoder row that gets focus when no extra is
        // given.
        a = open(new Intent().putExtra("FOCUS_ITEM_ID", 12345));
        assertFalse(a.itemDecoder.isFocused());
    }

    @Test
    public void eachSwitchRowStoresAndShowsItsValue() {
        // show_clock is stored false so that, like the other switches, it starts off and the first
        // click turns it on.
        prefs.edit().putBoolean("show_clock_enabled", false).commit();
        GlobalSettingsActivity a = open(new Intent());
        View[] rows = {a.itemTunneling, a.itemDv, a.itemAfr, a.itemAfrResolution, a.itemAfrFpsCorrection,
                a.itemAfrDoubleRefresh, a.itemAfrSkip24, a.itemAfrSkipShorts, a.itemSkipSilence, a.itemDownmix,
                a.itemRememberZoom, a.itemShowIndex, a.itemShowClock};
        SwitchCompat[] switches = {a.tunnelingSwitch, a.dvSwitch, a.afrSwitch, a.afrResolutionSwitch,
                a.afrFpsCorrectionSwitch, a.afrDoubleRefreshSwitch, a.afrSkip24Switch, a.afrSkipShortsSwitch,
                a.skipSilenceSwitch, a.downmixSwitch, a.rememberZoomSwitch, a.showIndexSwitch, a.showClockSwitch};
        String[] keys = {"tunneling_enabled", "dv_enabled", "afr_enabled", "afr_resolution_enabled",
                "afr_fps_correction_enabled", "afr_double_refresh_enabled", "afr_skip24_enabled",
                "afr_skip_shorts_enabled", "skip_silence_enabled", "downmix_enabled", "remember_zoom_enabled",
                "show_index_enabled", "show_clock_enabled"};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            assertTrue(keys[i], switches[i].isChecked() && prefs.getBoolean(keys[i], false));
            rows[i].performClick();
            // Reading with a default of true proves the key was stored as false rather than
            // removed.
            assertFalse(keys[i], switches[i].isChecked() || prefs.getBoolean(keys[i], true));
        }
        assertEquals("Выключено", text(a.afrSummary));
    }

    private static RecyclerView openPicker(View row) {
        row.performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
    }

    private static CheckedTextView rowAt(RecyclerView list, int position) {
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachPickerStoresAndShowsTheChosenOption() {
        GlobalSettingsActivity a = open(new Intent());
        View[] rows = {a.itemDecoder, a.itemAfrPause, a.itemBoost, a.itemAudioLang, a.itemSubLang, a.itemPauseDim,
                a.itemSwipeAction};
        TextView[] values = {a.decoderValue, a.afrPauseSummary, a.boostSummary, a.audioLangValue, a.subLangValue,
                a.pauseDimValue, a.swipeActionValue};
        String[] keys = {"decoder_mode", "afr_pause", "boost", "audio_lang", "sub_lang", "pause_dim", "swipe_action"};
        // In each picker, the option at position 1, the second one, must store these values; for
        // audio and subtitle language that value is "device".
        String[] second = {"sw", "1s", "3dB", "device", "device", "25%", "seek"};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView list = openPicker(rows[i]);
            CheckedTextView row = rowAt(list, 1);
            String label = text(row);
            row.performClick();
            idle();
            assertEquals(keys[i], second[i], prefs.getString(keys[i], null));
            // The summary must show the same text as the chosen row, and the dialog must close on
            // the click.
            assertEquals(label, text(values[i]));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void pickerListsLabelsInOrderWithTheCurrentOneCheckedAndScrolledTo() {
        prefs.edit().putString("sub_lang", "zh").putString("pause_dim", "33%").commit();
        GlobalSettingsActivity a = open(new Intent());
        RecyclerView list = openPicker(a.itemSubLang);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Язык субтитров", text(dialog.findViewById(R.id.tvTitle)));
        assertEquals(a.languageCodes.size(), list.getAdapter().getItemCount());
        // "zh" is the last language code, so the checked row is the last one, and the list holds
        // one row per code.
        CheckedTextView zh = rowAt(list, a.languageCodes.size() - 1);
        assertTrue(zh.isChecked());
        assertEquals("Китайский", text(zh));
        dialog.dismiss();

        list = openPicker(a.itemAudioLang);
        assertEquals("Не выбран", text(rowAt(list, 0)));
        assertEquals("Язык устройства", text(rowAt(list, 1)));
        assertEquals("Английский", text(rowAt(list, 2)));
        // With nothing stored for audio_lang, the device option is the checked one; it sits at
        // position 1, after the unselected entry.
        assertTrue(rowAt(list, 1).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        // No option matches "33%": the first one is checked.
        list = openPicker(a.itemPauseDim);
        assertTrue(rowAt(list, 0).isChecked());
        assertFalse(rowAt(list, 1).isChecked());
    }

    @Test
    public void downmixPresetsShowTheirLevelsAndOnlyCustomIsEditedAndStored() {
        prefs.edit().putString("downmix_preset", "STANDARD").commit();
        GlobalSettingsActivity a = open(new Intent());
        a.itemDownmixConfig.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        SeekBar front = d.findViewById(R.id.frontBar);
        SeekBar center = d.findViewById(R.id.centerBar);
        View reset = d.findViewById(R.id.downmixReset);
        RadioGroup presets = d.findViewById(R.id.downmixPresets);
        // 0.707 is truncated to 70.
        assertEquals(70, center.getProgress());
        assertEquals("70%", text(d.findViewById(R.id.centerText)));
        // A preset other than custom shows its levels at half alpha, disables the bars and the
        // reset, and stores no level.
        assertEquals(0.5F, d.findViewById(R.id.downmixLevels).getAlpha(), 0);
        assertFalse(center.isEnabled() || reset.isEnabled());
        assertFalse(prefs.contains("downmix_center"));

        // The presets are the RadioGroup's children in order: index 1 is DIALOG and index 2 is
        // custom, as the assertions after each click show.
        presets.getChildAt(1).performClick();
        assertEquals(100, center.getProgress());
        assertEquals(50, front.getProgress());
        // Choosing a preset stores its name and loads its levels into the bars: for DIALOG the
        // centre is 100 and the front 50.
        assertEquals("DIALOG", prefs.getString("downmix_preset", null));

        presets.getChildAt(2).performClick();
        assertEquals(1.0F, d.findViewById(R.id.downmixLevels).getAlpha(), 0);
        assertTrue(front.isEnabled() && reset.isEnabled());
        // The custom preset enables the levels; with nothing stored, its front level starts at
        // 100.
        assertEquals(100, front.getProgress());
        front.setProgress(40);
        assertEquals("40%", text(d.findViewById(R.id.frontText)));
        // A level is the progress divided by 100, so 40 is stored as 0.4 and also reaches the view
        // model's customLevels.
        assertEquals(0.4F, prefs.getFloat("downmix_front", 0), 0.001);
        assertEquals(0.4F, a.getViewModel().customLevels.frontLevel, 0.001);
        reset.performClick();
        assertEquals(100, front.getProgress());
        // Reset restores the full level: the bar goes back to 100 and 1.0 is stored, rather than
        // the key being removed.
        assertEquals(1.0F, prefs.getFloat("downmix_front", 0), 0.001);
    }

    @Test
    public void closeAndExitLeaveTheScreen() {
        GlobalSettingsActivity a = open(new Intent());
        a.btnClose.performClick();
        assertTrue(a.isFinishing());
        a = open(new Intent());
        a.itemExit.performClick();
        assertTrue(a.isFinishing());
    }
}
