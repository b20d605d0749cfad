/*
 * Settings screen that binds layout rows to a GlobalSettingsViewModel. onCreate looks up each row,
 * switch and value view, gives every clickable row a SettingsClickListener told apart by an
 * integer code, and observes twenty LiveData values through SettingValueHandler instances that
 * carry their own codes. The static helpers load a DownmixLevels set into five seek bars and their
 * percent labels under a shared BooleanRef guard, and they allow editing only for the custom
 * preset. showOptionPicker builds a list dialog from setting keys and their labels and hands the
 * picked key to a callback. After setup, a runnable is posted either to the view whose id arrives
 * in the intent or to the decoder row.
 */
package com.calrenix.player.ui;

import adapters.PickerAdapter;

import audio.DownmixLevels;
import audio.DownmixPreset;
import audio.DownmixPresets;

import callbacks.LiveDataObserver;
import callbacks.PickerSelectionHandler;
import callbacks.ScrollToPositionRunnable;
import callbacks.SettingValueHandler;
import callbacks.SettingsClickListener;
import callbacks.ViewModelFactoryProducer;
import callbacks.ViewModelOwnerProducer;

import runnables.ActivityRunnable;
import runnables.ActivityViewRunnable;

import util.SettingsLabels;

import viewmodel.GlobalSettingsViewModel;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenix.player.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Everything here runs on the main thread: onCreate, LiveData deliveries to the observers
 * registered with this activity, view posts and dialog callbacks.
 */
public final class GlobalSettingsActivity extends AppCompatActivity {
    
    /**
     * The view model is resolved on the first getViewModel call. The arguments follow
     * ViewModelLazy's order: the Kotlin class, the store producer (code 0), the factory producer,
     * then the creation-extras producer (code 1).
     */
    public final ViewModelLazy viewModelDelegate;
    
    /**
     * The row and widget fields below are null until onCreate assigns them. A missing layout id
     * fails at the checkNotNullExpressionValue call during lookup, so once onCreate has returned
     * every one of them is non-null.
     */
    public LinearLayout itemExit;
    public ImageButton btnClose;
    /**
     * The decoder row has two text views: a label and a separate value view.
     */
    public LinearLayout itemDecoder;
    public TextView decoderLabel;
    public TextView decoderValue;
    public LinearLayout itemTunneling;
    public SwitchCompat tunnelingSwitch;
    public LinearLayout itemDv;
    public SwitchCompat dvSwitch;
    /**
     * The AFR row carries a switch plus a summary text, and the six rows after it each carry a
     * switch or a summary of their own.
     */
    public LinearLayout itemAfr;
    public SwitchCompat afrSwitch;
    public TextView afrSummary;
    public LinearLayout itemAfrResolution;
    public SwitchCompat afrResolutionSwitch;
    public LinearLayout itemAfrFpsCorrection;
    public SwitchCompat afrFpsCorrectionSwitch;
    public LinearLayout itemAfrDoubleRefresh;
    public SwitchCompat afrDoubleRefreshSwitch;
    public LinearLayout itemAfrSkip24;
    public SwitchCompat afrSkip24Switch;
    public LinearLayout itemAfrPause;
    public TextView afrPauseSummary;
    public LinearLayout itemAfrSkipShorts;
    public SwitchCompat afrSkipShortsSwitch;
    /**
     * Skip silence is the only row that carries both a switch and a summary text.
     */
    public LinearLayout itemSkipSilence;
    public SwitchCompat skipSilenceSwitch;
    public TextView skipSilenceSummary;
    public LinearLayout itemBoost;
    public TextView boostSummary;
    /**
     * The language rows show their current value in a TextView instead of a switch.
     */
    public LinearLayout itemAudioLang;
    public TextView audioLangValue;
    public LinearLayout itemSubLang;
    public TextView subLangValue;
    /**
     * The downmix switch row and the downmix configuration row are separate clickable items with
     * their own listener codes (16 and 17).
     */
    public LinearLayout itemDownmix;
    public SwitchCompat downmixSwitch;
    public LinearLayout itemDownmixConfig;
    public ScrollView scrollView;

    /**
     * A fixed list of 22 keys in display order: an empty string, "device", then twenty ISO 639-1
     * language codes. ArraysKt.toList turns them into a List, the form showOptionPicker takes for
     * its keys. Order here becomes row order in any picker built from it.
     */
    public final List languageCodes = ArraysKt.toList(
        new String[]{"", "device", "en", "ru", "uk", "be", "kk", "uz", "az", "hy", "ka", "ky", "tg", "tk", "ro", "de", "fr", "es", "it", "ja", "ko", "zh"}
    );
    /**
     * Rows for the display options, bound and wired in onCreate the same way as the rows above.
     */
    public LinearLayout itemRememberZoom;
    public SwitchCompat rememberZoomSwitch;
    public LinearLayout itemShowIndex;
    public SwitchCompat showIndexSwitch;
    public LinearLayout itemShowClock;
    public SwitchCompat showClockSwitch;
    public LinearLayout itemPauseDim;
    public TextView pauseDimValue;
    public LinearLayout itemSwipeAction;
    public TextView swipeActionValue;

    /**
     * Nothing is created yet. The view model is built on the first getViewModel call, which comes
     * from onCreate or from updateDownmixPresetUi, both after the activity exists.
     */
    public GlobalSettingsActivity() {
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this);
        this.viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(GlobalSettingsViewModel.class), new ViewModelOwnerProducer(this, 0), factoryProducer, new ViewModelOwnerProducer(this, 1));
    }

    /**
     * The caller supplies the five bar/label pairs and one shared flag, so several panels could
     * reuse this without holding state in the activity.
     */
    public static final void applyDownmixLevels(Ref.BooleanRef updating, SeekBar frontBar, TextView frontText, SeekBar centerBar,
            TextView centerText, SeekBar lfeBar, TextView lfeText, SeekBar surroundBar, TextView surroundText,
            SeekBar rearBar, TextView rearText, GlobalSettingsActivity activity, DownmixLevels levels) {
        // The flag stays raised while the bars are moved from code
        updating.element = true;
        // Each level is multiplied by 100 and truncated to an int progress. For example, a
        // frontLevel of 0.707 gives 70.7 and progress 70, shown as 70 through percent_format. Each
        // label reads back getProgress, so it shows the value after the bar has clamped it to its
        // own range.
        float front = levels.frontLevel;
        float scale = 100;
        frontBar.setProgress((int) (front * scale));
        setPercentText(activity, frontText, frontBar.getProgress());
        // The same scale and truncation apply to centre, LFE, surround and rear. A level of 1.0
        // gives 100, and a negative level is clamped by the bar to its minimum.
        centerBar.setProgress((int) (levels.centerLevel * scale));
        setPercentText(activity, centerText, centerBar.getProgress());
        lfeBar.setProgress((int) (levels.lfeLevel * scale));
        setPercentText(activity, lfeText, lfeBar.getProgress());
        surroundBar.setProgress((int) (levels.surroundLevel * scale));
        setPercentText(activity, surroundText, surroundBar.getProgress());
        rearBar.setProgress((int) (levels.rearLevel * scale));
        setPercentText(activity, rearText, rearBar.getProgress());
        // This must come after the fifth setProgress. Lowering it earlier would let the later
        // programmatic changes look like user edits to any listener that checks the flag.
        updating.element = false;
    }

    /**
     * Redraws the downmix panel for a preset. It switches editability first, then loads the
     * preset's levels through applyDownmixLevels, so those bar updates run under the same
     * BooleanRef guard.
     */
    public static final void updateDownmixPresetUi(LinearLayout layout, SeekBar frontBar, SeekBar centerBar,
            SeekBar lfeBar, SeekBar surroundBar, SeekBar rearBar, Button button, GlobalSettingsActivity activity,
            Ref.BooleanRef updating, TextView frontText, TextView centerText, TextView lfeText, TextView surroundText,
            TextView rearText, DownmixPreset preset) {
        // Only the custom preset can be edited
        boolean custom = preset == DownmixPreset.CUSTOM;
        // For example, any preset other than CUSTOM gives the panel alpha 0.5 with all five bars
        // and the button disabled. CUSTOM gives alpha 1.0 with all of them enabled.
        layout.setAlpha(custom ? 1.0F : 0.5F);
        frontBar.setEnabled(custom);
        centerBar.setEnabled(custom);
        lfeBar.setEnabled(custom);
        surroundBar.setEnabled(custom);
        rearBar.setEnabled(custom);
        button.setEnabled(custom);
        // The view model's customLevels are passed to DownmixPresets.levelsFor together with the
        // preset, and levelsFor decides which levels the bars show. This is also a point where the
        // view model may be created.
        applyDownmixLevels(updating, frontBar, frontText, centerBar, centerText, lfeBar, lfeText, surroundBar,
                surroundText, rearBar, rearText, activity,
                DownmixPresets.levelsFor(preset, activity.getViewModel().customLevels));
    }

    /**
     * Formats an integer with the percent_format string resource, passing it boxed as the single
     * format argument. For example, 85 is handed over as Integer 85.
     */
    public static final void setPercentText(GlobalSettingsActivity activity, TextView view, int percent) {
        view.setText(activity.getString(R.string.percent_format, Integer.valueOf(percent)));
    }

    /**
     * Returns the same GlobalSettingsViewModel on every call. Only the first call goes through the
     * delegate's producers.
     */
    public final GlobalSettingsViewModel getViewModel() {
        return (GlobalSettingsViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Opens a picker dialog listing rawKeys by their labels, with the row for currentVal
     * preselected. The picked row is mapped back to its key by PickerSelectionHandler, which
     * receives the key-label pairs, the callback and the dialog. Every element of rawKeys must be
     * a String or the cast throws ClassCastException.
     */
    public final void showOptionPicker(String title, List rawKeys, String currentVal, Function1 callback) {
        // collectionSizeOrDefault gives the list's own size here. The 10 applies only to iterables
        // that are not collections.
        List keysWithLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(rawKeys, 10));
        for (Object rawKey : rawKeys) {
            String key = (String) rawKey;
            
            // Pairing each key with its label from SettingsLabels keeps keys and labels aligned by
            // index through the rest of the method.
            keysWithLabels.add(new Pair(key, SettingsLabels.getLabel(this, key)));
        }
        
        // The labels are copied in the same order, so label index i belongs to keysWithLabels
        // index i. The adapter and the selection handler depend on that match.
        List labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(keysWithLabels, 10));
        Iterator it = keysWithLabels.iterator();
        while (it.hasNext()) {
            labels.add((String) ((Pair) it.next()).getSecond());
        }

        // A linear search finds the first pair whose key equals currentVal. areEqual is null-safe,
        // so a null currentVal matches only a null key. With duplicate keys, the first one wins.
        Iterator itIndex = keysWithLabels.iterator();
        int i = 0;
        while (true) {
            if (!itIndex.hasNext()) {
                // Running out of pairs without a match marks the search result as -1.
                i = -1;
                break;
            }
            Pair pair = (Pair) itIndex.next();
            if (Intrinsics.areEqual(pair.getFirst(), currentVal)) {
                break;
            }
            i++;
        }
        
        // A current value that is not found falls back to row 0. For example, keys [a, b, c] give
        // index 1 for currentVal "b" and index 0 for "z".
        int startIdx = i >= 0 ? i : 0;

        // The dialog uses the PickerDialog style and the dialog_picker layout, and its views are
        // looked up on the dialog, not on the activity.
        Dialog dialog = new Dialog(this, R.style.PickerDialog);
        dialog.setContentView(R.layout.dialog_picker);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        RecyclerView rvList = (RecyclerView) dialog.findViewById(R.id.rvList);

        // The title is shown exactly as passed and is not resolved through SettingsLabels.
        tvTitle.setText(title);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        
        // The handler gets the pairs, not just the labels, so it can turn a tapped position into
        // its key before calling back. It also holds the dialog.
        PickerSelectionHandler onSelect = new PickerSelectionHandler(keysWithLabels, callback, dialog);
        // The adapter receives the labels and the starting index only. Keys never reach it.
        PickerAdapter pickerAdapter = new PickerAdapter(labels, startIdx, onSelect);

        rvList.setAdapter(pickerAdapter);
        // The scroll is posted to the list's message queue, so it runs after the current pass,
        // once the adapter set on the line above is in place.
        rvList.post(new ScrollToPositionRunnable(rvList, startIdx, 0));
        dialog.show();
    }

    /**
     * Order matters. The content view comes first, then every findViewById lookup, then the click
     * listeners, then the LiveData observers, then the posted runnable. The listeners and handlers
     * are handed this activity after all its view fields exist.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every id looked up below must exist in activity_global_settings.
        setContentView(R.layout.activity_global_settings);

        View scrollView = findViewById(R.id.scrollView);
        // If the id is missing, checkNotNullExpressionValue throws a NullPointerException naming
        // findViewById(...), so a layout change fails here rather than at first use. Every lookup
        // below repeats this check.
        Intrinsics.checkNotNullExpressionValue(scrollView, "findViewById(...)");
        this.scrollView = (ScrollView) scrollView;
        
        View closeButton = findViewById(R.id.closeButton);
        Intrinsics.checkNotNullExpressionValue(closeButton, "findViewById(...)");
        this.btnClose = (ImageButton) closeButton;
        
        View exitItem = findViewById(R.id.exitItem);
        Intrinsics.checkNotNullExpressionValue(exitItem, "findViewById(...)");
        this.itemExit = (LinearLayout) exitItem;
        
        // Decoder row first. Its row view is also the default target of the post at the end of
        // onCreate.
        View decoderItem = findViewById(R.id.decoderItem);
        Intrinsics.checkNotNullExpressionValue(decoderItem, "findViewById(...)");
        this.itemDecoder = (LinearLayout) decoderItem;
        
        View decoderLabel = findViewById(R.id.decoderLabel);
        Intrinsics.checkNotNullExpressionValue(decoderLabel, "findViewById(...)");
        this.decoderLabel = (TextView) decoderLabel;
        
        View decoderValue = findViewById(R.id.decoderValue);
        Intrinsics.checkNotNullExpressionValue(decoderValue, "findViewById(...)");
        this.decoderValue = (TextView) decoderValue;
        
        // The tunnelling and the row after it each pair a clickable LinearLayout with its
        // SwitchCompat.
        View tunnelingItem = findViewById(R.id.tunnelingItem);
        Intrinsics.checkNotNullExpressionValue(tunnelingItem, "findViewById(...)");
        this.itemTunneling = (LinearLayout) tunnelingItem;
        
        View tunnelingSwitch = findViewById(R.id.tunnelingSwitch);
        Intrinsics.checkNotNullExpressionValue(tunnelingSwitch, "findViewById(...)");
        this.tunnelingSwitch = (SwitchCompat) tunnelingSwitch;

        View dvItem = findViewById(R.id.dvItem);
        Intrinsics.checkNotNullExpressionValue(dvItem, "findViewById(...)");
        this.itemDv = (LinearLayout) dvItem;
        
        View dvSwitch = findViewById(R.id.dvSwitch);
        Intrinsics.checkNotNullExpressionValue(dvSwitch, "findViewById(...)");
        this.dvSwitch = (SwitchCompat) dvSwitch;

        // Seven rows with names starting afr follow. Each binds the row plus its switch or summary
        // view.
        View afrItem = findViewById(R.id.afrItem);
        Intrinsics.checkNotNullExpressionValue(afrItem, "findViewById(...)");
        this.itemAfr = (LinearLayout) afrItem;
        
        View afrSwitch = findViewById(R.id.afrSwitch);
        Intrinsics.checkNotNullExpressionValue(afrSwitch, "findViewById(...)");
        this.afrSwitch = (SwitchCompat) afrSwitch;
        
        View afrSummary = findViewById(R.id.afrSummary);
        Intrinsics.checkNotNullExpressionValue(afrSummary, "findViewById(...)");
        this.afrSummary = (TextView) afrSummary;
        
        View afrResolutionItem = findViewById(R.id.afrResolutionItem);
        Intrinsics.checkNotNullExpressionValue(afrResolutionItem, "findViewById(...)");
        this.itemAfrResolution = (LinearLayout) afrResolutionItem;
        
        View afrResolutionSwitch = findViewById(R.id.afrResolutionSwitch);
        Intrinsics.checkNotNullExpressionValue(afrResolutionSwitch, "findViewById(...)");
        this.afrResolutionSwitch = (SwitchCompat) afrResolutionSwitch;
        
        View afrFpsCorrectionItem = findViewById(R.id.afrFpsCorrectionItem);
        Intrinsics.checkNotNullExpressionValue(afrFpsCorrectionItem, "findViewById(...)");
        this.itemAfrFpsCorrection = (LinearLayout) afrFpsCorrectionItem;
        
        View afrFpsCorrectionSwitch = findViewById(R.id.afrFpsCorrectionSwitch);
        Intrinsics.checkNotNullExpressionValue(afrFpsCorrectionSwitch, "findViewById(...)");
        this.afrFpsCorrectionSwitch = (SwitchCompat) afrFpsCorrectionSwitch;
        
        View afrDoubleRefreshItem = findViewById(R.id.afrDoubleRefreshItem);
        Intrinsics.checkNotNullExpressionValue(afrDoubleRefreshItem, "findViewById(...)");
        this.itemAfrDoubleRefresh = (LinearLayout) afrDoubleRefreshItem;
        
        View afrDoubleRefreshSwitch = findViewById(R.id.afrDoubleRefreshSwitch);
        Intrinsics.checkNotNullExpressionValue(afrDoubleRefreshSwitch, "findViewById(...)");
        this.afrDoubleRefreshSwitch = (SwitchCompat) afrDoubleRefreshSwitch;
        
        View afrSkip24Item = findViewById(R.id.afrSkip24Item);
        Intrinsics.checkNotNullExpressionValue(afrSkip24Item, "findViewById(...)");
        this.itemAfrSkip24 = (LinearLayout) afrSkip24Item;
        
        View afrSkip24Switch = findViewById(R.id.afrSkip24Switch);
        Intrinsics.checkNotNullExpressionValue(afrSkip24Switch, "findViewById(...)");
        this.afrSkip24Switch = (SwitchCompat) afrSkip24Switch;
        
        // The pause row has a summary TextView instead of a switch, unlike the AFR rows around it.
        View afrPauseItem = findViewById(R.id.afrPauseItem);
        Intrinsics.checkNotNullExpressionValue(afrPauseItem, "findViewById(...)");
        this.itemAfrPause = (LinearLayout) afrPauseItem;
        
        View afrPauseSummary = findViewById(R.id.afrPauseSummary);
        Intrinsics.checkNotNullExpressionValue(afrPauseSummary, "findViewById(...)");
        this.afrPauseSummary = (TextView) afrPauseSummary;
        
        View afrSkipShortsItem = findViewById(R.id.afrSkipShortsItem);
        Intrinsics.checkNotNullExpressionValue(afrSkipShortsItem, "findViewById(...)");
        this.itemAfrSkipShorts = (LinearLayout) afrSkipShortsItem;
        
        View afrSkipShortsSwitch = findViewById(R.id.afrSkipShortsSwitch);
        Intrinsics.checkNotNullExpressionValue(afrSkipShortsSwitch, "findViewById(...)");
        this.afrSkipShortsSwitch = (SwitchCompat) afrSkipShortsSwitch;
        
        // Skip silence binds three views: the row, its switch and its summary.
        View skipSilenceItem = findViewById(R.id.skipSilenceItem);
        Intrinsics.checkNotNullExpressionValue(skipSilenceItem, "findViewById(...)");
        this.itemSkipSilence = (LinearLayout) skipSilenceItem;
        
        View skipSilenceSwitch = findViewById(R.id.skipSilenceSwitch);
        Intrinsics.checkNotNullExpressionValue(skipSilenceSwitch, "findViewById(...)");
        this.skipSilenceSwitch = (SwitchCompat) skipSilenceSwitch;

        View skipSilenceSummary = findViewById(R.id.skipSilenceSummary);
        Intrinsics.checkNotNullExpressionValue(skipSilenceSummary, "findViewById(...)");
        this.skipSilenceSummary = (TextView) skipSilenceSummary;

        // The boost row shows its value only through a summary text.
        View boostItem = findViewById(R.id.boostItem);
        Intrinsics.checkNotNullExpressionValue(boostItem, "findViewById(...)");
        this.itemBoost = (LinearLayout) boostItem;
        
        View boostSummary = findViewById(R.id.boostSummary);
        Intrinsics.checkNotNullExpressionValue(boostSummary, "findViewById(...)");
        this.boostSummary = (TextView) boostSummary;
        
        // The audio and subtitle language rows each bind a row and a value TextView.
        View audioLangItem = findViewById(R.id.audioLangItem);
        Intrinsics.checkNotNullExpressionValue(audioLangItem, "findViewById(...)");
        this.itemAudioLang = (LinearLayout) audioLangItem;
        
        View audioLangValue = findViewById(R.id.audioLangValue);
        Intrinsics.checkNotNullExpressionValue(audioLangValue, "findViewById(...)");
        this.audioLangValue = (TextView) audioLangValue;
        
        View subLangItem = findViewById(R.id.subLangItem);
        Intrinsics.checkNotNullExpressionValue(subLangItem, "findViewById(...)");
        this.itemSubLang = (LinearLayout) subLangItem;
        
        View subLangValue = findViewById(R.id.subLangValue);
        Intrinsics.checkNotNullExpressionValue(subLangValue, "findViewById(...)");
        this.subLangValue = (TextView) subLangValue;
        
        // The downmix switch row and the configuration row are bound separately because each gets
        // its own click code.
        View downmixItem = findViewById(R.id.downmixItem);
        Intrinsics.checkNotNullExpressionValue(downmixItem, "findViewById(...)");
        this.itemDownmix = (LinearLayout) downmixItem;
        
        View downmixSwitch = findViewById(R.id.downmixSwitch);
        Intrinsics.checkNotNullExpressionValue(downmixSwitch, "findViewById(...)");
        this.downmixSwitch = (SwitchCompat) downmixSwitch;
        
        View downmixConfigItem = findViewById(R.id.downmixConfigItem);
        Intrinsics.checkNotNullExpressionValue(downmixConfigItem, "findViewById(...)");
        this.itemDownmixConfig = (LinearLayout) downmixConfigItem;

        // The swipe action and pause dim rows show text values; the three rows between them use
        // switches.
        View swipeActionItem = findViewById(R.id.swipeActionItem);
        Intrinsics.checkNotNullExpressionValue(swipeActionItem, "findViewById(...)");
        this.itemSwipeAction = (LinearLayout) swipeActionItem;
        
        View swipeActionValue = findViewById(R.id.swipeActionValue);
        Intrinsics.checkNotNullExpressionValue(swipeActionValue, "findViewById(...)");
        this.swipeActionValue = (TextView) swipeActionValue;

        View rememberZoomItem = findViewById(R.id.rememberZoomItem);
        Intrinsics.checkNotNullExpressionValue(rememberZoomItem, "findViewById(...)");
        this.itemRememberZoom = (LinearLayout) rememberZoomItem;
        
        View rememberZoomSwitch = findViewById(R.id.rememberZoomSwitch);
        Intrinsics.checkNotNullExpressionValue(rememberZoomSwitch, "findViewById(...)");
        this.rememberZoomSwitch = (SwitchCompat) rememberZoomSwitch;

        View showIndexItem = findViewById(R.id.showIndexItem);
        Intrinsics.checkNotNullExpressionValue(showIndexItem, "findViewById(...)");
        this.itemShowIndex = (LinearLayout) showIndexItem;
        
        View showIndexSwitch = findViewById(R.id.showIndexSwitch);
        Intrinsics.checkNotNullExpressionValue(showIndexSwitch, "findViewById(...)");
        this.showIndexSwitch = (SwitchCompat) showIndexSwitch;

        View showClockItem = findViewById(R.id.showClockItem);
        Intrinsics.checkNotNullExpressionValue(showClockItem, "findViewById(...)");
        this.itemShowClock = (LinearLayout) showClockItem;
        
        View showClockSwitch = findViewById(R.id.showClockSwitch);
        Intrinsics.checkNotNullExpressionValue(showClockSwitch, "findViewById(...)");
        this.showClockSwitch = (SwitchCompat) showClockSwitch;

        View pauseDimItem = findViewById(R.id.pauseDimItem);
        Intrinsics.checkNotNullExpressionValue(pauseDimItem, "findViewById(...)");
        this.itemPauseDim = (LinearLayout) pauseDimItem;
        
        View pauseDimValue = findViewById(R.id.pauseDimValue);
        Intrinsics.checkNotNullExpressionValue(pauseDimValue, "findViewById(...)");
        this.pauseDimValue = (TextView) pauseDimValue;

        // Each null check below throws UninitializedPropertyAccessException naming the field.
        // After the lookups above have succeeded, they all pass.
        ImageButton btnClose = this.btnClose;
        if (btnClose == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnClose");
            throw null;
        }
        // Every row gets a SettingsClickListener holding this activity and an integer, and the
        // integer is the only argument that differs between them. The 23 codes run from 0 to 22
        // with none repeated, so changing a number moves a row onto another row's action.
        btnClose.setOnClickListener(new SettingsClickListener(this, 0));
        
        LinearLayout itemExit = this.itemExit;
        if (itemExit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemExit");
            throw null;
        }
        // The codes are not in row order. The close button is 0, exit is 11, the decoder through
        // AFR FPS correction rows take 15 to 22, and the later rows count up from 1.
        itemExit.setOnClickListener(new SettingsClickListener(this, 11));
        
        LinearLayout itemDecoder = this.itemDecoder;
        if (itemDecoder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDecoder");
            throw null;
        }
        itemDecoder.setOnClickListener(new SettingsClickListener(this, 15));
        
        LinearLayout itemDownmix = this.itemDownmix;
        if (itemDownmix == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDownmix");
            throw null;
        }
        itemDownmix.setOnClickListener(new SettingsClickListener(this, 16));
        
        LinearLayout itemDownmixConfig = this.itemDownmixConfig;
        if (itemDownmixConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDownmixConfig");
            throw null;
        }
        itemDownmixConfig.setOnClickListener(new SettingsClickListener(this, 17));
        
        LinearLayout itemTunneling = this.itemTunneling;
        if (itemTunneling == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemTunneling");
            throw null;
        }
        itemTunneling.setOnClickListener(new SettingsClickListener(this, 18));
        
        LinearLayout itemDv = this.itemDv;
        if (itemDv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDv");
            throw null;
        }
        itemDv.setOnClickListener(new SettingsClickListener(this, 19));
        
        LinearLayout itemAfr = this.itemAfr;
        if (itemAfr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfr");
            throw null;
        }
        itemAfr.setOnClickListener(new SettingsClickListener(this, 20));
        
        LinearLayout itemAfrResolution = this.itemAfrResolution;
        if (itemAfrResolution == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrResolution");
            throw null;
        }
        itemAfrResolution.setOnClickListener(new SettingsClickListener(this, 21));
        
        LinearLayout itemAfrFpsCorrection = this.itemAfrFpsCorrection;
        if (itemAfrFpsCorrection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrFpsCorrection");
            throw null;
        }
        itemAfrFpsCorrection.setOnClickListener(new SettingsClickListener(this, 22));
        
        LinearLayout itemAfrDoubleRefresh = this.itemAfrDoubleRefresh;
        if (itemAfrDoubleRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrDoubleRefresh");
            throw null;
        }
        // From here, codes 1 to 10 go to the AFR double refresh row through the swipe action row,
        // in the order they are wired.
        itemAfrDoubleRefresh.setOnClickListener(new SettingsClickListener(this, 1));
        
        LinearLayout itemAfrSkip24 = this.itemAfrSkip24;
        if (itemAfrSkip24 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrSkip24");
            throw null;
        }
        itemAfrSkip24.setOnClickListener(new SettingsClickListener(this, 2));
        
        LinearLayout itemAfrPause = this.itemAfrPause;
        if (itemAfrPause == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrPause");
            throw null;
        }
        itemAfrPause.setOnClickListener(new SettingsClickListener(this, 3));
        
        LinearLayout itemAfrSkipShorts = this.itemAfrSkipShorts;
        if (itemAfrSkipShorts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrSkipShorts");
            throw null;
        }
        itemAfrSkipShorts.setOnClickListener(new SettingsClickListener(this, 4));
        
        LinearLayout itemSkipSilence = this.itemSkipSilence;
        if (itemSkipSilence == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemSkipSilence");
            throw null;
        }
        itemSkipSilence.setOnClickListener(new SettingsClickListener(this, 5));
        
        LinearLayout itemBoost = this.itemBoost;
        if (itemBoost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemBoost");
            throw null;
        }
        itemBoost.setOnClickListener(new SettingsClickListener(this, 6));
        
        LinearLayout itemRememberZoom = this.itemRememberZoom;
        if (itemRememberZoom == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemRememberZoom");
            throw null;
        }
        itemRememberZoom.setOnClickListener(new SettingsClickListener(this, 7));
        
        LinearLayout itemShowIndex = this.itemShowIndex;
        if (itemShowIndex == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemShowIndex");
            throw null;
        }
        itemShowIndex.setOnClickListener(new SettingsClickListener(this, 8));
        
        LinearLayout itemShowClock = this.itemShowClock;
        if (itemShowClock == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemShowClock");
            throw null;
        }
        itemShowClock.setOnClickListener(new SettingsClickListener(this, 9));
        
        LinearLayout itemSwipeAction = this.itemSwipeAction;
        if (itemSwipeAction == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemSwipeAction");
            throw null;
        }
        itemSwipeAction.setOnClickListener(new SettingsClickListener(this, 10));
        
        LinearLayout itemAudioLang = this.itemAudioLang;
        if (itemAudioLang == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAudioLang");
            throw null;
        }
        // The audio and subtitle language rows take codes 12 and 13, next to exit's 11.
        itemAudioLang.setOnClickListener(new SettingsClickListener(this, 12));
        
        LinearLayout itemSubLang = this.itemSubLang;
        if (itemSubLang == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemSubLang");
            throw null;
        }
        itemSubLang.setOnClickListener(new SettingsClickListener(this, 13));
        
        LinearLayout itemPauseDim = this.itemPauseDim;
        if (itemPauseDim == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemPauseDim");
            throw null;
        }
        // Pause dim takes 14, the last unused code below the decoder's 15.
        itemPauseDim.setOnClickListener(new SettingsClickListener(this, 14));

        // Twenty observers follow. Each one wraps a SettingValueHandler whose code, together with
        // this activity, is all that sets it apart; the codes used are 0 to 21 except 14 and 16.
        // The code and the LiveData it is attached to must stay paired, or a value would be
        // written into the wrong row. With this activity as lifecycle owner, values are delivered
        // only while it is started and the observers are dropped on destroy.
        getViewModel().decoderMode.observe(this, new LiveDataObserver(new SettingValueHandler(this, 12), 0));
        getViewModel().tunnelingEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 3), 0));
        getViewModel().dvEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 4), 0));
        getViewModel().afrEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 5), 0));
        getViewModel().afrResolutionEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 6), 0));
        getViewModel().afrFpsCorrectionEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 7), 0));
        getViewModel().afrDoubleRefreshEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 8), 0));
        getViewModel().afrSkip24Enabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 9), 0));
        getViewModel().afrPause.observe(this, new LiveDataObserver(new SettingValueHandler(this, 10), 0));
        getViewModel().afrSkipShortsEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 11), 0));
        getViewModel().skipSilenceEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 13), 0));
        getViewModel().boost.observe(this, new LiveDataObserver(new SettingValueHandler(this, 15), 0));
        getViewModel().audioLang.observe(this, new LiveDataObserver(new SettingValueHandler(this, 17), 0));
        getViewModel().subLang.observe(this, new LiveDataObserver(new SettingValueHandler(this, 18), 0));
        // The downmix switch value is observed here, but the custom levels are read directly from
        // the view model by updateDownmixPresetUi.
        getViewModel().downmixEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 19), 0));
        getViewModel().swipeAction.observe(this, new LiveDataObserver(new SettingValueHandler(this, 20), 0));
        getViewModel().rememberZoomEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 21), 0));
        // The display option observers take the lowest codes, 0 to 2, even though they are
        // registered last.
        getViewModel().showIndexEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 0), 0));
        getViewModel().showClockEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 1), 0));
        getViewModel().pauseDim.observe(this, new LiveDataObserver(new SettingValueHandler(this, 2), 0));

        // An absent extra yields 0, which takes the decoder-row branch below.
        int focusItemId = getIntent().getIntExtra("FOCUS_ITEM_ID", 0);
        if (focusItemId != 0) {
            // findViewById returns null for an id that is not in this layout. In that case nothing
            // is posted at all, and the decoder fallback is skipped as well.
            View focusItem = findViewById(focusItemId);
            if (focusItem != null) {
                // Posting to the found view delays the runnable until after the current pass, once
                // the layout set above is in place. The runnable gets this activity, the code 12
                // and the view.
                focusItem.post(new ActivityViewRunnable(this, 12, focusItem));
                return;
            }
            return;
        }
        // Default when no id was requested. Because the post goes to the decoder row,
        // ActivityRunnable with code 4 runs after the current pass.
        LinearLayout defaultFocusRow = this.itemDecoder;
        if (defaultFocusRow != null) {
            defaultFocusRow.post(new ActivityRunnable(4, this));
        } else {
            // This throws only if itemDecoder were unset. The lookup above already throws if the
            // id is missing.
            Intrinsics.throwUninitializedPropertyAccessException("itemDecoder");
            throw null;
        }
    }
}
