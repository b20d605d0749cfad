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
 * Global settings screen. onCreate binds every row to a field, gives each row its own click
 * action, keeps the rows in step with the view model's LiveData values, and finally posts a task
 * to either the requested item or the decoder row.
 */
public final class GlobalSettingsActivity extends AppCompatActivity {
    
    /**
     * ViewModelLazy creates the view model on the first getValue() call and returns that same
     * instance on later calls.
     */
    public final ViewModelLazy viewModelDelegate;
    
    public LinearLayout itemExit;
    public ImageButton btnClose;
    public LinearLayout itemDecoder;
    public TextView decoderLabel;
    public TextView decoderValue;
    public LinearLayout itemTunneling;
    public SwitchCompat tunnelingSwitch;
    public LinearLayout itemDv;
    public SwitchCompat dvSwitch;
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
    public LinearLayout itemSkipSilence;
    public SwitchCompat skipSilenceSwitch;
    public TextView skipSilenceSummary;
    public LinearLayout itemBoost;
    public TextView boostSummary;
    public LinearLayout itemAudioLang;
    public TextView audioLangValue;
    public LinearLayout itemSubLang;
    public TextView subLangValue;
    public LinearLayout itemDownmix;
    public SwitchCompat downmixSwitch;
    public LinearLayout itemDownmixConfig;
    public ScrollView scrollView;

    /**
     * Language keys in a fixed order. showOptionPicker keeps the order of the keys it is given, so
     * reordering this list reorders any picker built from it.
     */
    public final List languageCodes = ArraysKt.toList(
        new String[]{"", "device", "en", "ru", "uk", "be", "kk", "uz", "az", "hy", "ka", "ky", "tg", "tk", "ro", "de", "fr", "es", "it", "ja", "ko", "zh"}
    );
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
     * Nothing is created here. The view model store, the factory and the extras are read only when
     * getViewModel() first runs.
     */
    public GlobalSettingsActivity() {
        ViewModelFactoryProducer viewModelFactoryLambda = new ViewModelFactoryProducer(this);
        this.viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(GlobalSettingsViewModel.class), new ViewModelOwnerProducer(this, 0), viewModelFactoryLambda, new ViewModelOwnerProducer(this, 1));
    }

    /**
     * Copies five downmix levels into their bars and percent labels. Each level is a fraction
     * scaled by 100, so 0.5 becomes 50.
     */
    public static final void applyDownmixLevels(Ref.BooleanRef updating, SeekBar frontBar, TextView frontText, SeekBar centerBar,
            TextView centerText, SeekBar lfeBar, TextView lfeText, SeekBar surroundBar, TextView surroundText,
            SeekBar rearBar, TextView rearText, GlobalSettingsActivity activity, DownmixLevels levels) {
        // The flag stays raised while the bars are moved from code
        updating.element = true;
        float front = levels.frontLevel;
        float scale = 100;
        // The int cast truncates rather than rounds: a level of 0.999 gives progress 99, not 100.
        frontBar.setProgress((int) (front * scale));
        // The label is read back from the bar, so it shows the value after the bar has clamped it
        // to its range, not the raw scaled level.
        setPercentText(activity, frontText, frontBar.getProgress());
        centerBar.setProgress((int) (levels.centerLevel * scale));
        setPercentText(activity, centerText, centerBar.getProgress());
        lfeBar.setProgress((int) (levels.lfeLevel * scale));
        setPercentText(activity, lfeText, lfeBar.getProgress());
        surroundBar.setProgress((int) (levels.surroundLevel * scale));
        setPercentText(activity, surroundText, surroundBar.getProgress());
        rearBar.setProgress((int) (levels.rearLevel * scale));
        setPercentText(activity, rearText, rearBar.getProgress());
        // The flag is lowered only after all five bars and labels have been set.
        updating.element = false;
    }

    /**
     * Shows the levels of the chosen preset and allows editing only for CUSTOM. Any other preset
     * is drawn at half opacity, with all five bars and the button disabled.
     */
    public static final void updateDownmixPresetUi(LinearLayout layout, SeekBar frontBar, SeekBar centerBar,
            SeekBar lfeBar, SeekBar surroundBar, SeekBar rearBar, Button button, GlobalSettingsActivity activity,
            Ref.BooleanRef updating, TextView frontText, TextView centerText, TextView lfeText, TextView surroundText,
            TextView rearText, DownmixPreset preset) {
        // Only the custom preset can be edited
        boolean custom = preset == DownmixPreset.CUSTOM;
        // Alpha 0.5 dims the whole block for presets that cannot be edited. The bars still show
        // that preset's values.
        layout.setAlpha(custom ? 1.0F : 0.5F);
        frontBar.setEnabled(custom);
        centerBar.setEnabled(custom);
        lfeBar.setEnabled(custom);
        surroundBar.setEnabled(custom);
        rearBar.setEnabled(custom);
        button.setEnabled(custom);
        float defaultLevel = DownmixPresets.DEFAULT_LEVEL;
        // Levels come from DownmixPresets.levelsFor with the view model's customLevels. Because
        // they go through applyDownmixLevels, the updating flag covers these writes too.
        applyDownmixLevels(updating, frontBar, frontText, centerBar, centerText, lfeBar, lfeText, surroundBar,
                surroundText, rearBar, rearText, activity,
                DownmixPresets.levelsFor(preset, activity.getViewModel().customLevels));
    }

    /**
     * percent is passed as the single format argument of the string resource, e.g. 75 for a bar at
     * 75.
     */
    public static final void setPercentText(GlobalSettingsActivity activity, TextView view, int percent) {
        view.setText(activity.getString(2131951934, Integer.valueOf(percent)));
    }

    /**
     * The first call creates the view model through the delegate. Later calls return the same
     * instance.
     */
    public final GlobalSettingsViewModel getViewModel() {
        return (GlobalSettingsViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Opens a single-choice list dialog for rawKeys, showing each key's label, with the entry
     * equal to currentVal preselected and scrolled to. The picked entry goes to callback through
     * PickerSelectionHandler.
     */
    public final void showOptionPicker(String title, List rawKeys, String currentVal, Function1 callback) {
        List keysWithLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(rawKeys, 10));
        for (Object obj : rawKeys) {
            String str = (String) obj;
            
            // Each raw key is paired with its display label. Keys stay in the given order, and
            // duplicates are kept.
            keysWithLabels.add(new Pair(str, SettingsLabels.getLabel(this, str)));
        }
        
        // labels is filled in the same order as keysWithLabels, so position i in the shown list
        // maps back to pair i.
        List labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(keysWithLabels, 10));
        Iterator it = keysWithLabels.iterator();
        while (it.hasNext()) {
            labels.add((String) ((Pair) it.next()).getSecond());
        }

        // Finds the first pair whose key equals currentVal. If keys repeat, the earliest match
        // wins.
        Iterator itIndex = keysWithLabels.iterator();
        int i = 0;
        while (true) {
            if (!itIndex.hasNext()) {
                // -1 marks that no key matched currentVal.
                i = -1;
                break;
            }
            Pair pair = (Pair) itIndex.next();
            if (Intrinsics.areEqual(pair.getFirst(), currentVal)) {
                break;
            }
            i++;
        }
        
        // With no match the first entry is used. Keys [a, b, c] with currentVal "b" give 1, and
        // with "x" they give 0. An empty rawKeys list also gives 0, although it has no entry at
        // that position.
        int startIdx = i >= 0 ? i : 0;

        Dialog dialog = new Dialog(this, 2132017975);
        dialog.setContentView(R.layout.dialog_picker);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        RecyclerView rvList = (RecyclerView) dialog.findViewById(R.id.rvList);

        tvTitle.setText(title);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        
        PickerSelectionHandler onSelect = new PickerSelectionHandler(keysWithLabels, callback, dialog);
        PickerAdapter pickerAdapter = new PickerAdapter(labels, startIdx, onSelect);

        rvList.setAdapter(pickerAdapter);
        // The scroll is posted so it runs after the list has been laid out. Before layout there
        // are no rows to scroll to.
        rvList.post(new ScrollToPositionRunnable(rvList, startIdx, 0));
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_global_settings);

        // Each cast below throws ClassCastException if the layout element with that id is of a
        // different type.
        View findViewById = findViewById(R.id.scrollView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.scrollView = (ScrollView) findViewById;
        
        View findViewById2 = findViewById(R.id.closeButton);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.btnClose = (ImageButton) findViewById2;
        
        View findViewById3 = findViewById(R.id.exitItem);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.itemExit = (LinearLayout) findViewById3;
        
        View findViewById4 = findViewById(R.id.decoderItem);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.itemDecoder = (LinearLayout) findViewById4;
        
        View findViewById5 = findViewById(R.id.decoderLabel);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.decoderLabel = (TextView) findViewById5;
        
        View findViewById6 = findViewById(R.id.decoderValue);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.decoderValue = (TextView) findViewById6;
        
        View findViewById7 = findViewById(R.id.tunnelingItem);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.itemTunneling = (LinearLayout) findViewById7;
        
        View findViewById8 = findViewById(R.id.tunnelingSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.tunnelingSwitch = (SwitchCompat) findViewById8;

        View findViewById9 = findViewById(R.id.dvItem);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.itemDv = (LinearLayout) findViewById9;
        
        View findViewById10 = findViewById(R.id.dvSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        this.dvSwitch = (SwitchCompat) findViewById10;

        View findViewById11 = findViewById(R.id.afrItem);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
        this.itemAfr = (LinearLayout) findViewById11;
        
        View findViewById12 = findViewById(R.id.afrSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
        this.afrSwitch = (SwitchCompat) findViewById12;
        
        View findViewById13 = findViewById(R.id.afrSummary);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
        this.afrSummary = (TextView) findViewById13;
        
        View findViewById14 = findViewById(R.id.afrResolutionItem);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
        this.itemAfrResolution = (LinearLayout) findViewById14;
        
        View findViewById15 = findViewById(R.id.afrResolutionSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(...)");
        this.afrResolutionSwitch = (SwitchCompat) findViewById15;
        
        View findViewById16 = findViewById(R.id.afrFpsCorrectionItem);
        Intrinsics.checkNotNullExpressionValue(findViewById16, "findViewById(...)");
        this.itemAfrFpsCorrection = (LinearLayout) findViewById16;
        
        View findViewById17 = findViewById(R.id.afrFpsCorrectionSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById17, "findViewById(...)");
        this.afrFpsCorrectionSwitch = (SwitchCompat) findViewById17;
        
        View findViewById18 = findViewById(R.id.afrDoubleRefreshItem);
        Intrinsics.checkNotNullExpressionValue(findViewById18, "findViewById(...)");
        this.itemAfrDoubleRefresh = (LinearLayout) findViewById18;
        
        View findViewById19 = findViewById(R.id.afrDoubleRefreshSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById19, "findViewById(...)");
        this.afrDoubleRefreshSwitch = (SwitchCompat) findViewById19;
        
        View findViewById20 = findViewById(R.id.afrSkip24Item);
        Intrinsics.checkNotNullExpressionValue(findViewById20, "findViewById(...)");
        this.itemAfrSkip24 = (LinearLayout) findViewById20;
        
        View findViewById21 = findViewById(R.id.afrSkip24Switch);
        Intrinsics.checkNotNullExpressionValue(findViewById21, "findViewById(...)");
        this.afrSkip24Switch = (SwitchCompat) findViewById21;
        
        View findViewById22 = findViewById(R.id.afrPauseItem);
        Intrinsics.checkNotNullExpressionValue(findViewById22, "findViewById(...)");
        this.itemAfrPause = (LinearLayout) findViewById22;
        
        View findViewById23 = findViewById(R.id.afrPauseSummary);
        Intrinsics.checkNotNullExpressionValue(findViewById23, "findViewById(...)");
        this.afrPauseSummary = (TextView) findViewById23;
        
        View findViewById24 = findViewById(R.id.afrSkipShortsItem);
        Intrinsics.checkNotNullExpressionValue(findViewById24, "findViewById(...)");
        this.itemAfrSkipShorts = (LinearLayout) findViewById24;
        
        View findViewById25 = findViewById(R.id.afrSkipShortsSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById25, "findViewById(...)");
        this.afrSkipShortsSwitch = (SwitchCompat) findViewById25;
        
        View findViewById26 = findViewById(R.id.skipSilenceItem);
        Intrinsics.checkNotNullExpressionValue(findViewById26, "findViewById(...)");
        this.itemSkipSilence = (LinearLayout) findViewById26;
        
        View findViewById27 = findViewById(R.id.skipSilenceSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById27, "findViewById(...)");
        this.skipSilenceSwitch = (SwitchCompat) findViewById27;

        View findViewById28 = findViewById(R.id.skipSilenceSummary);
        Intrinsics.checkNotNullExpressionValue(findViewById28, "findViewById(...)");
        this.skipSilenceSummary = (TextView) findViewById28;

        View findViewById29 = findViewById(R.id.boostItem);
        Intrinsics.checkNotNullExpressionValue(findViewById29, "findViewById(...)");
        this.itemBoost = (LinearLayout) findViewById29;
        
        View findViewById30 = findViewById(R.id.boostSummary);
        Intrinsics.checkNotNullExpressionValue(findViewById30, "findViewById(...)");
        this.boostSummary = (TextView) findViewById30;
        
        View findViewById31 = findViewById(R.id.audioLangItem);
        Intrinsics.checkNotNullExpressionValue(findViewById31, "findViewById(...)");
        this.itemAudioLang = (LinearLayout) findViewById31;
        
        View findViewById32 = findViewById(R.id.audioLangValue);
        Intrinsics.checkNotNullExpressionValue(findViewById32, "findViewById(...)");
        this.audioLangValue = (TextView) findViewById32;
        
        View findViewById33 = findViewById(R.id.subLangItem);
        Intrinsics.checkNotNullExpressionValue(findViewById33, "findViewById(...)");
        this.itemSubLang = (LinearLayout) findViewById33;
        
        View findViewById34 = findViewById(R.id.subLangValue);
        Intrinsics.checkNotNullExpressionValue(findViewById34, "findViewById(...)");
        this.subLangValue = (TextView) findViewById34;
        
        View findViewById35 = findViewById(R.id.downmixItem);
        Intrinsics.checkNotNullExpressionValue(findViewById35, "findViewById(...)");
        this.itemDownmix = (LinearLayout) findViewById35;
        
        View findViewById36 = findViewById(R.id.downmixSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById36, "findViewById(...)");
        this.downmixSwitch = (SwitchCompat) findViewById36;
        
        View findViewById37 = findViewById(R.id.downmixConfigItem);
        Intrinsics.checkNotNullExpressionValue(findViewById37, "findViewById(...)");
        this.itemDownmixConfig = (LinearLayout) findViewById37;

        View findViewById38 = findViewById(R.id.swipeActionItem);
        Intrinsics.checkNotNullExpressionValue(findViewById38, "findViewById(...)");
        this.itemSwipeAction = (LinearLayout) findViewById38;
        
        View findViewById39 = findViewById(R.id.swipeActionValue);
        Intrinsics.checkNotNullExpressionValue(findViewById39, "findViewById(...)");
        this.swipeActionValue = (TextView) findViewById39;

        View findViewById40 = findViewById(R.id.rememberZoomItem);
        Intrinsics.checkNotNullExpressionValue(findViewById40, "findViewById(...)");
        this.itemRememberZoom = (LinearLayout) findViewById40;
        
        View findViewById41 = findViewById(R.id.rememberZoomSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById41, "findViewById(...)");
        this.rememberZoomSwitch = (SwitchCompat) findViewById41;

        View findViewById42 = findViewById(R.id.showIndexItem);
        Intrinsics.checkNotNullExpressionValue(findViewById42, "findViewById(...)");
        this.itemShowIndex = (LinearLayout) findViewById42;
        
        View findViewById43 = findViewById(R.id.showIndexSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById43, "findViewById(...)");
        this.showIndexSwitch = (SwitchCompat) findViewById43;

        View findViewById44 = findViewById(R.id.showClockItem);
        Intrinsics.checkNotNullExpressionValue(findViewById44, "findViewById(...)");
        this.itemShowClock = (LinearLayout) findViewById44;
        
        View findViewById45 = findViewById(R.id.showClockSwitch);
        Intrinsics.checkNotNullExpressionValue(findViewById45, "findViewById(...)");
        this.showClockSwitch = (SwitchCompat) findViewById45;

        View findViewById46 = findViewById(R.id.pauseDimItem);
        Intrinsics.checkNotNullExpressionValue(findViewById46, "findViewById(...)");
        this.itemPauseDim = (LinearLayout) findViewById46;
        
        View findViewById47 = findViewById(R.id.pauseDimValue);
        Intrinsics.checkNotNullExpressionValue(findViewById47, "findViewById(...)");
        this.pauseDimValue = (TextView) findViewById47;

        // Each row's field is checked before its listener is attached. A null field ends onCreate
        // with throw null, which raises a NullPointerException.
        ImageButton imageButton = this.btnClose;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnClose");
            throw null;
        }
        // The second argument selects the action. Across these rows every value from 0 to 22 is
        // used exactly once, so a new row needs an unused value.
        imageButton.setOnClickListener(new SettingsClickListener(this, 0));
        
        LinearLayout linearLayout = this.itemExit;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemExit");
            throw null;
        }
        linearLayout.setOnClickListener(new SettingsClickListener(this, 11));
        
        LinearLayout linearLayout2 = this.itemDecoder;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDecoder");
            throw null;
        }
        linearLayout2.setOnClickListener(new SettingsClickListener(this, 15));
        
        LinearLayout linearLayout3 = this.itemDownmix;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDownmix");
            throw null;
        }
        linearLayout3.setOnClickListener(new SettingsClickListener(this, 16));
        
        LinearLayout linearLayout4 = this.itemDownmixConfig;
        if (linearLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDownmixConfig");
            throw null;
        }
        linearLayout4.setOnClickListener(new SettingsClickListener(this, 17));
        
        LinearLayout linearLayout5 = this.itemTunneling;
        if (linearLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemTunneling");
            throw null;
        }
        linearLayout5.setOnClickListener(new SettingsClickListener(this, 18));
        
        LinearLayout linearLayout6 = this.itemDv;
        if (linearLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDv");
            throw null;
        }
        linearLayout6.setOnClickListener(new SettingsClickListener(this, 19));
        
        LinearLayout linearLayout7 = this.itemAfr;
        if (linearLayout7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfr");
            throw null;
        }
        linearLayout7.setOnClickListener(new SettingsClickListener(this, 20));
        
        LinearLayout linearLayout8 = this.itemAfrResolution;
        if (linearLayout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrResolution");
            throw null;
        }
        linearLayout8.setOnClickListener(new SettingsClickListener(this, 21));
        
        LinearLayout linearLayout9 = this.itemAfrFpsCorrection;
        if (linearLayout9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrFpsCorrection");
            throw null;
        }
        linearLayout9.setOnClickListener(new SettingsClickListener(this, 22));
        
        LinearLayout linearLayout10 = this.itemAfrDoubleRefresh;
        if (linearLayout10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrDoubleRefresh");
            throw null;
        }
        linearLayout10.setOnClickListener(new SettingsClickListener(this, 1));
        
        LinearLayout linearLayout11 = this.itemAfrSkip24;
        if (linearLayout11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrSkip24");
            throw null;
        }
        linearLayout11.setOnClickListener(new SettingsClickListener(this, 2));
        
        LinearLayout linearLayout12 = this.itemAfrPause;
        if (linearLayout12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrPause");
            throw null;
        }
        linearLayout12.setOnClickListener(new SettingsClickListener(this, 3));
        
        LinearLayout linearLayout13 = this.itemAfrSkipShorts;
        if (linearLayout13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAfrSkipShorts");
            throw null;
        }
        linearLayout13.setOnClickListener(new SettingsClickListener(this, 4));
        
        LinearLayout linearLayout14 = this.itemSkipSilence;
        if (linearLayout14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemSkipSilence");
            throw null;
        }
        linearLayout14.setOnClickListener(new SettingsClickListener(this, 5));
        
        LinearLayout linearLayout15 = this.itemBoost;
        if (linearLayout15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemBoost");
            throw null;
        }
        linearLayout15.setOnClickListener(new SettingsClickListener(this, 6));
        
        LinearLayout linearLayout16 = this.itemRememberZoom;
        if (linearLayout16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemRememberZoom");
            throw null;
        }
        linearLayout16.setOnClickListener(new SettingsClickListener(this, 7));
        
        LinearLayout linearLayout17 = this.itemShowIndex;
        if (linearLayout17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemShowIndex");
            throw null;
        }
        linearLayout17.setOnClickListener(new SettingsClickListener(this, 8));
        
        LinearLayout linearLayout18 = this.itemShowClock;
        if (linearLayout18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemShowClock");
            throw null;
        }
        linearLayout18.setOnClickListener(new SettingsClickListener(this, 9));
        
        LinearLayout linearLayout19 = this.itemSwipeAction;
        if (linearLayout19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemSwipeAction");
            throw null;
        }
        linearLayout19.setOnClickListener(new SettingsClickListener(this, 10));
        
        LinearLayout linearLayout20 = this.itemAudioLang;
        if (linearLayout20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemAudioLang");
            throw null;
        }
        linearLayout20.setOnClickListener(new SettingsClickListener(this, 12));
        
        LinearLayout linearLayout21 = this.itemSubLang;
        if (linearLayout21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemSubLang");
            throw null;
        }
        linearLayout21.setOnClickListener(new SettingsClickListener(this, 13));
        
        LinearLayout linearLayout22 = this.itemPauseDim;
        if (linearLayout22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemPauseDim");
            throw null;
        }
        linearLayout22.setOnClickListener(new SettingsClickListener(this, 14));

        // LiveData delivers its current value when the activity starts, so every row is filled
        // from stored settings. Updates stop once the activity is destroyed. Handler values here
        // are 0 to 21 except 14 and 16, each used once.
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
        getViewModel().downmixEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 19), 0));
        getViewModel().swipeAction.observe(this, new LiveDataObserver(new SettingValueHandler(this, 20), 0));
        getViewModel().rememberZoomEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 21), 0));
        getViewModel().showIndexEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 0), 0));
        getViewModel().showClockEnabled.observe(this, new LiveDataObserver(new SettingValueHandler(this, 1), 0));
        getViewModel().pauseDim.observe(this, new LiveDataObserver(new SettingValueHandler(this, 2), 0));

        // getIntExtra returns 0 when FOCUS_ITEM_ID is absent, so 0 means no item was requested.
        int intExtra = getIntent().getIntExtra("FOCUS_ITEM_ID", 0);
        if (intExtra != 0) {
            // An id with no view in this layout posts nothing at all, not even the default
            // decoder-row task below.
            View viewById = findViewById(intExtra);
            if (viewById != null) {
                // Posted so it runs after onCreate has returned and the view is attached, not
                // during setup.
                viewById.post(new ActivityViewRunnable(this, 12, viewById));
                return;
            }
            return;
        }
        // Default when no item id was passed: the task is posted to the decoder row instead.
        LinearLayout linearLayout23 = this.itemDecoder;
        if (linearLayout23 != null) {
            linearLayout23.post(new ActivityRunnable(4, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("itemDecoder");
            throw null;
        }
    }
}
