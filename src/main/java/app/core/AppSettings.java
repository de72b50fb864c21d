/*
 * Holds the app's preference store and its keys, the settings screen body, and clipboard helpers.
 * SettingsContent reads remembered values from the composer in a fixed order: scope, message
 * channel, mutex, cache file and state holders. It starts effects for status messages, the emoji
 * download and emoji filtering, and collects four preference flows. It parses the emoji history,
 * resolves the stored theme to a palette, and hands all of this to MainContent inside a bordered
 * surface. copyToClipboard writes trimmed text to the system clipboard, reports the outcome
 * through showMessage, and replaces the auto-clear job kept in a shared state holder.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PersistableBundle;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Abstract with only static members, so it serves as a holder for the shared store, the keys and
 * the screen functions rather than as a base to extend.
 */
public abstract class AppSettings {

    /**
     * A single property reference for the dataStore getter. getDataStore passes delegates[0] as
     * the property argument to settingsStore.getValue, so the array has to keep that entry at
     * index 0.
     */
    public static final KProperty[] delegates = {new PropertyReference1Impl(CallableReference.NO_RECEIVER, AppSettings.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    /**
     * Built once in the static block from a StoreSetup and an IO-bound scope. Every getDataStore
     * call resolves through this one delegate instance.
     */
    public static final PreferenceStoreDelegate settingsStore;
    /**
     * The name strings given to PreferencesKeys are the keys stored on disk, so renaming one of
     * them makes values saved under the old name unreachable.
     */
    public static final Preferences.Key<String> themeKey;
    public static final Preferences.Key<String> emojiHistoryKey;
    public static final Preferences.Key<Boolean> initialDownloadAttemptedKey;
    public static final Preferences.Key<Boolean> sensitiveClipboardKey;
    public static final Preferences.Key<Boolean> autoClearClipboardKey;

    static {
        // The store configuration and the scope it runs in are created exactly once, when the
        // class is first loaded.
        StoreSetup storeSetup = new StoreSetup((byte) 9);
        // The scope runs on the IO dispatcher and uses a SupervisorJob, so a failing child
        // coroutine does not cancel the scope or its sibling coroutines.
        CoroutineScope storeScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        settingsStore = new PreferenceStoreDelegate(storeSetup, storeScope);
        // The theme key holds a label string. SettingsContent matches it case-insensitively
        // against ThemeOption labels and uses SYSTEM when nothing matches.
        themeKey = PreferencesKeys.stringKey("app_theme");
        emojiHistoryKey = PreferencesKeys.stringKey("emoji_history");
        // Three boolean flags sit beside the two string keys. The auto-clear key is defined here,
        // while copyToClipboard reads the auto-clear setting through the state holder it is given.
        initialDownloadAttemptedKey = PreferencesKeys.booleanKey("initial_download_attempted");
        sensitiveClipboardKey = PreferencesKeys.booleanKey("sensitive_clipboard_enabled");
        autoClearClipboardKey = PreferencesKeys.booleanKey("auto_clear_clipboard_enabled");
    }

    /**
     * The dataStore property's getter: the one preference store of this process.
     */
    public static final DataStore<Preferences> getDataStore(Context context) {
        // The context is passed as the receiver, together with the one property reference in
        // delegates.
        return settingsStore.getValue(context, delegates[0]);
    }

    /**
     * The screen's composable body. settings is the input, and changed carries the caller's change
     * bits. When recomposition is needed, the restart block at the end re-invokes this method with
     * the same settings and the original changed value.
     */
    public static final void SettingsContent(AppContainer settings, UiComposer composer, int changed) {
        // The four preference flows below all come from this store, taken from settings rather
        // than from getDataStore.
        DataStore<Preferences> dataStore = settings.dataStore;
        // Every path through the method, whether it runs the body or skips it, reaches
        // endRestartGroup at the end, which closes this group.
        composer.startGroup(584825617);
        // composer.changed(settings) adds 4 when it reports a new settings object and 2 otherwise,
        // OR-ed onto the caller's bits.
        int flags = changed | (composer.changed(settings) ? 4 : 2);
        // The body runs unless the low two bits are exactly 2 (settings unchanged) and the
        // composer lets it skip. For example, changed 0 with the same settings gives flags 2, which
        // may skip. A new settings object gives flags 4, which always runs.
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            // The context comes from a composition local. The cache file and the palette are
            // rebuilt when this value changes.
            Context context = (Context) composer.consume(AndroidLocals.localContext);
            Object remembered;
            EmptyMarker emptyType = ComposerConstants.EMPTY;
            // Each remember follows the same pattern. The first pass finds EMPTY in the slot and
            // stores a new value, and later passes get the stored value back. Because each
            // rememberedValue call reads the next slot, reordering or removing any of these blocks
            // shifts every slot after it.
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = Effects.rememberScope(composer));
            }
            CoroutineScope scope = (CoroutineScope) remembered;
            FeedbackHost hapticFeedback = (FeedbackHost) composer.consume(UiLocals.localFeedbackHost);
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = new MessageHostState());
            }
            MessageHostState snackbarHostState = (MessageHostState) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                // The channel that showMessage posts to. It is passed to the snackbar effect, the
                // download task and MainContent.
                composer.updateRememberedValue(remembered = KtUtils.newChannel(-1, 0, 6));
            }
            MessageChannel statusMessages = (MessageChannel) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                // The mutex is created unlocked and is shared between the download task and
                // MainContent.
                composer.updateRememberedValue(remembered = MutexKt.Mutex(false));
            }
            Mutex mutex = (Mutex) remembered;
            boolean contextChanged = composer.changed(context);
            remembered = composer.rememberedValue();
            // changed(context) is called before rememberedValue so that it uses its own slot. A
            // new context rebuilds the cache file path under that context's files directory.
            if (contextChanged || remembered == emptyType) {
                composer.updateRememberedValue(remembered = new File(context.getFilesDir(), "emojis_cache.json"));
            }
            File cacheFile = (File) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                // The emoji list starts empty and is held in a state holder shared with the
                // download, filter and category steps below.
                composer.updateRememberedValue(remembered = StateFactory.stateOf(CollectionsKt.emptyList()));
            }
            MutableValue emojis$delegate = (MutableValue) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = StateFactory.stateOf(Boolean.FALSE));
            }
            MutableValue isDownloadingEmojis$delegate = (MutableValue) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                // Download progress starts at 0 and is passed to both the download task and
                // MainContent.
                composer.updateRememberedValue(remembered = new IntState(0));
            }
            IntState downloadProgress = (IntState) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                // Both job holders start at null, which means no job is running. copyToClipboard
                // cancels whatever job autoClearJob holds before it stores a new one.
                composer.updateRememberedValue(remembered = StateFactory.stateOf(null));
            }
            MutableValue autoClearJob$delegate = (MutableValue) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = StateFactory.stateOf(null));
            }
            MutableValue saveJob$delegate = (MutableValue) remembered;
            boolean channelChanged = composer.changedInstance(statusMessages);
            remembered = composer.rememberedValue();
            if (channelChanged || remembered == emptyType) {
                // Rebuilt only when the channel instance changes. The launch is keyed by
                // snackbarHostState.
                composer.updateRememberedValue(remembered = new EffectBlock(statusMessages, snackbarHostState, null, (byte) 14));
            }
            // The launch key is snackbarHostState, which is remembered once, so the key itself
            // stays the same from pass to pass.
            Effects.launchedEffect(snackbarHostState, (Function2) remembered, composer);
            // The non-short-circuit '|' makes every changedInstance call run on every pass,
            // because each call uses a slot of its own. Turning these into '||' would shift the
            // slots. (flags & 0xe) == 4 is the settings-changed flag taken from the bits built
            // above.
            boolean downloadKeysChanged = composer.changedInstance(cacheFile) | (flags & 0xe) == 4 | composer.changedInstance(scope) | composer.changedInstance(mutex) | composer.changedInstance(context) | composer.changedInstance(statusMessages);
            remembered = composer.rememberedValue();
            if (downloadKeysChanged || remembered == emptyType) {
                // The task receives the settings, the cache file, every state holder it writes,
                // the scope, the mutex, the context and the channel. It is rebuilt whenever any of
                // the keys checked above changes.
                composer.updateRememberedValue(remembered = new DownloadTask(settings, cacheFile, autoClearJob$delegate, emojis$delegate, scope, mutex, context, isDownloadingEmojis$delegate, downloadProgress, statusMessages, null));
            }
            Function2 downloadEmojis = (Function2) remembered;
            // The key is the constant Unit.INSTANCE, so it never differs between passes, even when
            // downloadEmojis is rebuilt.
            Effects.launchedEffect(Unit.INSTANCE, downloadEmojis, composer);
            Flow<Preferences> preferences = dataStore.getData();
            // The second argument given to each collector is its starting value: "System" for the
            // theme, an empty history, TRUE for the initial-download flag and FALSE for the
            // sensitive-clipboard flag. The byte given to PreferenceFlow is passed through as it
            // stands.
            MutableValue storedTheme$delegate = StateCollector.collect(new PreferenceFlow(preferences, (byte) 0), "System", composer);
            preferences = dataStore.getData();
            ValueState emojiHistory$delegate = StateCollector.collect(new PreferenceFlow(preferences, (byte) 1), "", composer);
            preferences = dataStore.getData();
            MutableValue initialDownloadAttempted$delegate = StateCollector.collect(new PreferenceFlow(preferences, (byte) 2), Boolean.TRUE, composer);
            preferences = dataStore.getData();
            MutableValue sensitiveClipboardEnabled$delegate = StateCollector.collect(new PreferenceFlow(preferences, (byte) 3), Boolean.FALSE, composer);
            // The parsed history is keyed by the current history string, so it is re-parsed only
            // when that stored text changes.
            boolean historyChanged = composer.changed((String) emojiHistory$delegate.getValue());
            remembered = composer.rememberedValue();
            if (historyChanged || remembered == emptyType) {
                // A blank stored string gives none. Otherwise, split on commas, drop the blank
                // parts and remove duplicates, keeping the first seen. For example, "a, ,b,a"
                // gives [a, b]. Parts are not trimmed, so "a" and " a" stay distinct.
                if (StringsKt.isBlank((String) emojiHistory$delegate.getValue())) {
                    remembered = CollectionsKt.emptyList();
                } else {
                    // Splits on commas with ignoreCase false and limit 0, so there is no limit on
                    // the number of parts.
                    Iterable parts = StringsKt.split((String) emojiHistory$delegate.getValue(), new String[]{","}, false, 0);
                    ArrayList nonBlankParts = new ArrayList<>();
                    for (Object part : parts) {
                        if (!StringsKt.isBlank((String) part)) {
                            nonBlankParts.add(part);
                        }
                    }
                    // A LinkedHashSet keeps the order of first appearance while dropping repeats.
                    // The result is copied into a list.
                    remembered = CollectionsKt.toList(new LinkedHashSet<>(nonBlankParts));
                }
                composer.updateRememberedValue(remembered);
            }
            List history = (List) remembered;
            // An empty key array means the saved value is never reset by keys. It is restored from
            // saved state when there is one, and otherwise comes from the remembered initializer.
            Object[] noKeys = new Object[0];
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = new StateInitializer((byte) 17));
            }
            IntState selectedTab = (IntState) SaveableState.rememberSaved(noKeys, (Function0) remembered, composer);
            noKeys = new Object[0];
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = new StateInitializer((byte) 18));
            }
            // The saved search text survives saved-state restoration. searchText below is a plain
            // state, and the effect at the launch below copies the saved text into it.
            MutableValue savedSearchText = (MutableValue) SaveableState.rememberSaved(noKeys, (Function0) remembered, composer);
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = StateFactory.stateOf(""));
            }
            // searchText is not saved. It starts empty, and the filter keys and filter task read
            // it.
            ValueState searchText = (MutableValue) remembered;
            noKeys = new Object[0];
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = new StateInitializer((byte) 19));
            }
            MutableValue selectedCategory$delegate = (MutableValue) SaveableState.rememberSaved(noKeys, (Function0) remembered, composer);
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = StateFactory.stateOf(Boolean.FALSE));
            }
            MutableValue dialogShown$delegate = (MutableValue) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                composer.updateRememberedValue(remembered = StateFactory.stateOf(Boolean.FALSE));
            }
            // A FALSE state that is passed only to MainContent.
            MutableValue initialSearchText = (MutableValue) remembered;
            // The text read here becomes the effect key, so any change in the saved text restarts
            // the copy into searchText.
            String savedSearchTextValue = (String) savedSearchText.getValue();
            boolean savedSearchTextChanged = composer.changed(savedSearchText);
            remembered = composer.rememberedValue();
            if (savedSearchTextChanged || remembered == emptyType) {
                // Keyed by the value of savedSearchText, so it reruns each time that text changes.
                composer.updateRememberedValue(remembered = new EffectBlock(savedSearchText, searchText, null, (byte) 15));
            }
            Effects.launchedEffect(savedSearchTextValue, (Function2) remembered, composer);
            boolean themeChanged = composer.changed((String) storedTheme$delegate.getValue());
            remembered = composer.rememberedValue();
            // Resolves the stored label to a ThemeOption by scanning ENTRIES in order. The first
            // label that matches without regard to case wins.
            if (themeChanged || remembered == emptyType) {
                String storedTheme = (String) storedTheme$delegate.getValue();
                Iterator options = ThemeOption.ENTRIES.iterator();
                Object match;
                // If the iterator runs out, match is set to null and the loop breaks. Otherwise it
                // stops at the first matching entry.
                do {
                    if (!options.hasNext()) {
                        match = null;
                        break;
                    }
                    match = options.next();
                } while (!((ThemeOption) match).label.equalsIgnoreCase(storedTheme));
                ThemeOption found = (ThemeOption) match;
                if (found == null) {
                    found = ThemeOption.SYSTEM;
                }
                // An entry that matches but reports isAvailable false also falls back to SYSTEM.
                // The result is therefore always an entry this device can use.
                remembered = found.isAvailable() ? found : ThemeOption.SYSTEM;
                composer.updateRememberedValue(remembered);
            }
            ThemeOption theme = (ThemeOption) remembered;
            // The night-mode bits of uiMode are read first, so the system setting
            // is the starting point.
            boolean isDarkTheme = (((Configuration) composer.consume(AndroidLocals.localConfiguration)).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            int ordinal = theme.ordinal();
            // Ordinals 0 and 4 keep the system's dark mode setting.
            if (ordinal == 1) {
                isDarkTheme = false;
            } else if (ordinal == 2 || ordinal == 3) {
                isDarkTheme = true;
            } else if (ordinal != 0 && ordinal != 4) {
                // Any other ordinal throws. A new ThemeOption entry needs a branch here, or this
                // method will throw for it.
                throw new NoWhenBranchMatchedException();
            }
            // The palette is rebuilt when the theme ordinal, the dark flag or the context changes.
            // The three calls run unconditionally for the same slot reason as above.
            boolean schemeKeysChanged = composer.changedInt(theme.ordinal()) | composer.changedBoolean(isDarkTheme) | composer.changed(context);
            remembered = composer.rememberedValue();
            if (schemeKeysChanged || remembered == emptyType) {
                StyleBase baseStyle = Palettes.base;
                // The wallpaper scheme needs API 31 or later. On older versions, WALLPAPER falls
                // through to the plain dark or light palette.
                boolean useWallpaper = theme == ThemeOption.WALLPAPER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
                // AMOLED uses its own fixed palette whatever the dark flag is.
                if (theme == ThemeOption.AMOLED) {
                    remembered = Palettes.amoled;
                } else if (useWallpaper) {
                    int sdk = Build.VERSION.SDK_INT;
                    if (isDarkTheme) {
                        Palette wallpaperScheme;
                        // On API 34 and later, each role is read from its own system color
                        // resource. On API 31 to 33, the roles are taken from the tonal palette
                        // instead.
                        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            long primary = PlatformUtils.systemColor(context, android.R.color.system_primary_dark);
                            long onPrimary = PlatformUtils.systemColor(context, android.R.color.system_on_primary_dark);
                            long primaryContainer = PlatformUtils.systemColor(context, android.R.color.system_primary_container_dark);
                            long onPrimaryContainer = PlatformUtils.systemColor(context, android.R.color.system_on_primary_container_dark);
                            long primaryLight = PlatformUtils.systemColor(context, android.R.color.system_primary_light);
                            long secondary = PlatformUtils.systemColor(context, android.R.color.system_secondary_dark);
                            long onSecondary = PlatformUtils.systemColor(context, android.R.color.system_on_secondary_dark);
                            long secondaryContainer = PlatformUtils.systemColor(context, android.R.color.system_secondary_container_dark);
                            long onSecondaryContainer = PlatformUtils.systemColor(context, android.R.color.system_on_secondary_container_dark);
                            long tertiary = PlatformUtils.systemColor(context, android.R.color.system_tertiary_dark);
                            long onTertiary = PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_dark);
                            long tertiaryContainer = PlatformUtils.systemColor(context, android.R.color.system_tertiary_container_dark);
                            long onTertiaryContainer = PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_container_dark);
                            long background = PlatformUtils.systemColor(context, android.R.color.system_background_dark);
                            long onBackground = PlatformUtils.systemColor(context, android.R.color.system_on_background_dark);
                            long surface = PlatformUtils.systemColor(context, android.R.color.system_surface_dark);
                            long onSurface = PlatformUtils.systemColor(context, android.R.color.system_on_surface_dark);
                            long surfaceVariant = PlatformUtils.systemColor(context, android.R.color.system_surface_variant_dark);
                            long onSurfaceVariant = PlatformUtils.systemColor(context, android.R.color.system_on_surface_variant_dark);
                            long surfaceLight = PlatformUtils.systemColor(context, android.R.color.system_surface_light);
                            long onSurfaceLight = PlatformUtils.systemColor(context, android.R.color.system_on_surface_light);
                            long outline = PlatformUtils.systemColor(context, android.R.color.system_outline_dark);
                            long outlineVariant = PlatformUtils.systemColor(context, android.R.color.system_outline_variant_dark);
                            long surfaceBright = PlatformUtils.systemColor(context, android.R.color.system_surface_bright_dark);
                            long surfaceDim = PlatformUtils.systemColor(context, android.R.color.system_surface_dim_dark);
                            long surfaceContainer = PlatformUtils.systemColor(context, android.R.color.system_surface_container_dark);
                            long surfaceContainerHigh = PlatformUtils.systemColor(context, android.R.color.system_surface_container_high_dark);
                            long surfaceContainerHighest = PlatformUtils.systemColor(context, android.R.color.system_surface_container_highest_dark);
                            long surfaceContainerLow = PlatformUtils.systemColor(context, android.R.color.system_surface_container_low_dark);
                            long surfaceContainerLowest = PlatformUtils.systemColor(context, android.R.color.system_surface_container_lowest_dark);
                            // The 0L arguments are passed as they stand for slots that get no
                            // system color. The two trailing ints are passed through unchanged.
                            wallpaperScheme = PaletteBuilder.darkPalette(primary, onPrimary, primaryContainer, onPrimaryContainer, primaryLight, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant,
                                    onSurfaceVariant, PlatformUtils.systemColor(context, android.R.color.system_primary_dark), surfaceLight, onSurfaceLight, 0L, 0L, 0L, 0L,
                                    outline, outlineVariant, 0L, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim,
                                    PlatformUtils.systemColor(context, android.R.color.system_primary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_primary_fixed_dim),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_primary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_primary_fixed_variant),
                                    PlatformUtils.systemColor(context, android.R.color.system_secondary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_secondary_fixed_dim),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_secondary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_secondary_fixed_variant),
                                    PlatformUtils.systemColor(context, android.R.color.system_tertiary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_tertiary_fixed_dim),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_fixed_variant), 331350016, 0);
                        } else {
                            // This tonal-palette path maps roles to tone numbers, for example
                            // primary80 for primary and primary20 for on-primary in the dark
                            // scheme.
                            TonalPalette tonalPalette = DynamicColors.paletteFor(context);
                            long primary80 = tonalPalette.primary80;
                            long primary20 = tonalPalette.primary20;
                            long primary30 = tonalPalette.primary30;
                            long primary90 = tonalPalette.primary90;
                            long primary40 = tonalPalette.primary40;
                            long secondary80 = tonalPalette.secondary80;
                            long secondary20 = tonalPalette.secondary20;
                            long secondary30 = tonalPalette.secondary30;
                            long secondary90 = tonalPalette.secondary90;
                            long tertiary80 = tonalPalette.tertiary80;
                            long tertiary20 = tonalPalette.tertiary20;
                            long tertiary30 = tonalPalette.tertiary30;
                            long tertiary90 = tonalPalette.tertiary90;
                            long neutral6 = tonalPalette.neutral6;
                            long neutral90 = tonalPalette.neutral90;
                            long neutralVariant30 = tonalPalette.neutralVariant30;
                            wallpaperScheme = PaletteBuilder.darkPalette(primary80, primary20, primary30, primary90, primary40, secondary80, secondary20, secondary30, secondary90, tertiary80, tertiary20, tertiary30, tertiary90, neutral6, neutral90, neutral6, neutral90, neutralVariant30, tonalPalette.neutralVariant80, primary80, neutral90,
                                    tonalPalette.neutral20, 0L, 0L, 0L, 0L, tonalPalette.neutralVariant60, neutralVariant30, tonalPalette.neutral0, tonalPalette.neutral24, tonalPalette.neutral12, tonalPalette.neutral17, tonalPalette.neutral22, tonalPalette.neutral10, tonalPalette.neutral4, neutral6, primary90, primary80,
                                    tonalPalette.primary10, primary30, secondary90, secondary80, tonalPalette.secondary10, secondary30, tertiary90, tertiary80, tonalPalette.tertiary10, tertiary30, 62914560, 0);
                        }
                        long highTone = wallpaperScheme.highTone;
                        long lowTone = wallpaperScheme.lowTone;
                        long midTone = wallpaperScheme.midTone;
                        // Copies the dark scheme with six tone slots filled from its own tones, in
                        // the order high, low, mid, background, low, mid, so lowTone and midTone
                        // are each used twice.
                        remembered = Palette.withTones(wallpaperScheme, highTone, lowTone, midTone, wallpaperScheme.backgroundTone, lowTone, midTone);
                    } else {
                        Palette wallpaperScheme;
                        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            long primary = PlatformUtils.systemColor(context, android.R.color.system_primary_light);
                            long onPrimary = PlatformUtils.systemColor(context, android.R.color.system_on_primary_light);
                            long primaryContainer = PlatformUtils.systemColor(context, android.R.color.system_primary_container_light);
                            long onPrimaryContainer = PlatformUtils.systemColor(context, android.R.color.system_on_primary_container_light);
                            long primaryDark = PlatformUtils.systemColor(context, android.R.color.system_primary_dark);
                            long secondary = PlatformUtils.systemColor(context, android.R.color.system_secondary_light);
                            long onSecondary = PlatformUtils.systemColor(context, android.R.color.system_on_secondary_light);
                            long secondaryContainer = PlatformUtils.systemColor(context, android.R.color.system_secondary_container_light);
                            long onSecondaryContainer = PlatformUtils.systemColor(context, android.R.color.system_on_secondary_container_light);
                            long tertiary = PlatformUtils.systemColor(context, android.R.color.system_tertiary_light);
                            long onTertiary = PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_light);
                            long tertiaryContainer = PlatformUtils.systemColor(context, android.R.color.system_tertiary_container_light);
                            long onTertiaryContainer = PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_container_light);
                            long background = PlatformUtils.systemColor(context, android.R.color.system_background_light);
                            long onBackground = PlatformUtils.systemColor(context, android.R.color.system_on_background_light);
                            long surface = PlatformUtils.systemColor(context, android.R.color.system_surface_light);
                            long onSurface = PlatformUtils.systemColor(context, android.R.color.system_on_surface_light);
                            long surfaceVariant = PlatformUtils.systemColor(context, android.R.color.system_surface_variant_light);
                            long onSurfaceVariant = PlatformUtils.systemColor(context, android.R.color.system_on_surface_variant_light);
                            long surfaceDark = PlatformUtils.systemColor(context, android.R.color.system_surface_dark);
                            long onSurfaceDark = PlatformUtils.systemColor(context, android.R.color.system_on_surface_dark);
                            long outline = PlatformUtils.systemColor(context, android.R.color.system_outline_light);
                            long outlineVariant = PlatformUtils.systemColor(context, android.R.color.system_outline_variant_light);
                            long surfaceBright = PlatformUtils.systemColor(context, android.R.color.system_surface_bright_light);
                            long surfaceDim = PlatformUtils.systemColor(context, android.R.color.system_surface_dim_light);
                            long surfaceContainer = PlatformUtils.systemColor(context, android.R.color.system_surface_container_light);
                            long surfaceContainerHigh = PlatformUtils.systemColor(context, android.R.color.system_surface_container_high_light);
                            long surfaceContainerHighest = PlatformUtils.systemColor(context, android.R.color.system_surface_container_highest_light);
                            long surfaceContainerLow = PlatformUtils.systemColor(context, android.R.color.system_surface_container_low_light);
                            long surfaceContainerLowest = PlatformUtils.systemColor(context, android.R.color.system_surface_container_lowest_light);
                            wallpaperScheme = PaletteBuilder.lightPalette(primary, onPrimary, primaryContainer, onPrimaryContainer, primaryDark, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant,
                                    onSurfaceVariant, PlatformUtils.systemColor(context, android.R.color.system_primary_light), surfaceDark, onSurfaceDark, 0L, 0L, 0L, 0L,
                                    outline, outlineVariant, 0L, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim,
                                    PlatformUtils.systemColor(context, android.R.color.system_primary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_primary_fixed_dim),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_primary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_primary_fixed_variant),
                                    PlatformUtils.systemColor(context, android.R.color.system_secondary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_secondary_fixed_dim),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_secondary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_secondary_fixed_variant),
                                    PlatformUtils.systemColor(context, android.R.color.system_tertiary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_tertiary_fixed_dim),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_fixed),
                                    PlatformUtils.systemColor(context, android.R.color.system_on_tertiary_fixed_variant), 331350016, 0);
                        } else {
                            TonalPalette tonalPalette = DynamicColors.paletteFor(context);
                            long primary40 = tonalPalette.primary40;
                            long primary100 = tonalPalette.primary100;
                            long primary90 = tonalPalette.primary90;
                            long primary10 = tonalPalette.primary10;
                            long primary80 = tonalPalette.primary80;
                            long secondary40 = tonalPalette.secondary40;
                            long secondary100 = tonalPalette.secondary100;
                            long secondary90 = tonalPalette.secondary90;
                            long secondary10 = tonalPalette.secondary10;
                            long tertiary40 = tonalPalette.tertiary40;
                            long tertiary100 = tonalPalette.tertiary100;
                            long tertiary90 = tonalPalette.tertiary90;
                            long tertiary10 = tonalPalette.tertiary10;
                            long neutral98 = tonalPalette.neutral98;
                            long neutral10 = tonalPalette.neutral10;
                            long neutral90 = tonalPalette.neutral90;
                            long neutralVariant30 = tonalPalette.neutralVariant30;
                            long neutral20 = tonalPalette.neutral20;
                            long neutral95 = tonalPalette.neutral95;
                            long neutralVariant50 = tonalPalette.neutralVariant50;
                            long neutralVariant80 = tonalPalette.neutralVariant80;
                            long neutral0 = tonalPalette.neutral0;
                            long neutral87 = tonalPalette.neutral87;
                            wallpaperScheme = PaletteBuilder.lightPalette(primary40, primary100, primary90, primary10, primary80, secondary40, secondary100, secondary90, secondary10, tertiary40, tertiary100, tertiary90, tertiary10, neutral98, neutral10, neutral98, neutral10, neutral90, neutralVariant30, primary40, neutral20, neutral95,
                                    0L, 0L, 0L, 0L, neutralVariant50, neutralVariant80, neutral0, neutral98, tonalPalette.neutral94, tonalPalette.neutral92, neutral90, tonalPalette.neutral96, tonalPalette.neutral100, neutral87, primary90, primary80, primary10, tonalPalette.primary30, secondary90,
                                    tonalPalette.secondary80, secondary10, tonalPalette.secondary30, tertiary90, tonalPalette.tertiary80, tertiary10, tonalPalette.tertiary30, 62914560, 0);
                        }
                        long lowestTone = wallpaperScheme.lowestTone;
                        long highTone = wallpaperScheme.highTone;
                        // The light scheme is copied in the order lowest, high, low, background,
                        // high, high, so highTone fills three of the six slots.
                        remembered = Palette.withTones(wallpaperScheme, lowestTone, highTone, wallpaperScheme.lowTone, wallpaperScheme.backgroundTone, highTone, highTone);
                    }
                } else if (isDarkTheme) {
                    remembered = Palettes.dark;
                } else {
                    remembered = Palettes.light;
                }
                // Stored so that later passes with the same theme, dark flag and context reuse
                // this palette without reading the system colors again.
                composer.updateRememberedValue(remembered);
            }
            Palette colorScheme = (Palette) remembered;
            View view = (View) composer.consume(AndroidLocals.localView);
            // The system-bar block is rebuilt when the view, the palette or the dark flag changes,
            // and it is handed to Effects.sideEffect on each pass that reaches this point.
            boolean barKeysChanged = composer.changedInstance(view) | composer.changed(colorScheme) | composer.changedBoolean(isDarkTheme);
            remembered = composer.rememberedValue();
            if (barKeysChanged || remembered == emptyType) {
                composer.updateRememberedValue(remembered = new SystemBarsEffect(view, colorScheme, isDarkTheme));
            }
            Effects.sideEffect((Function0) remembered, composer);
            // The category list is rebuilt only when the emoji list value changes.
            boolean emojisChanged = composer.changed((List) emojis$delegate.getValue());
            remembered = composer.rememberedValue();
            if (emojisChanged || remembered == emptyType) {
                // "All" always comes first, followed by the distinct non-blank categories in order
                // of first appearance. For example, entries in Food, Food, a blank category and
                // Animals give [All, Food, Animals].
                List allCategory = Collections.singletonList("All");
                Iterable emojiList = (List) emojis$delegate.getValue();
                // The capacity is the list size, with 10 used when the size is not known.
                ArrayList categoryNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(emojiList, 10));
                for (EmojiRepository.EmojiEntry emoji : (Iterable<EmojiRepository.EmojiEntry>) emojiList) {
                    categoryNames.add(emoji.getCategory());
                }
                Iterable distinctNames = CollectionsKt.toList(new LinkedHashSet<>(categoryNames));
                ArrayList nonBlankNames = new ArrayList<>();
                for (Object name : distinctNames) {
                    if (!StringsKt.isBlank((String) name)) {
                        nonBlankNames.add(name);
                    }
                }
                composer.updateRememberedValue(remembered = CollectionsKt.plus(allCategory, nonBlankNames));
            }
            List categories = (List) remembered;
            // The category effect is rebuilt when the selected-category holder or the categories
            // list instance changes, and it is launched with categories as its key.
            boolean categoryKeysChanged = composer.changed(selectedCategory$delegate) | composer.changedInstance(categories);
            remembered = composer.rememberedValue();
            if (categoryKeysChanged || remembered == emptyType) {
                composer.updateRememberedValue(remembered = new CategoryEffect(categories, selectedCategory$delegate, null, (byte) 2));
            }
            Effects.launchedEffect(categories, (Function2) remembered, composer);
            // Both locals read the same emoji value. The first seeds the filtered list once, and
            // the second is one of the filter effect's keys.
            List initialEmojis = (List) emojis$delegate.getValue();
            List currentEmojis = (List) emojis$delegate.getValue();
            String searchQuery = (String) searchText.getValue();
            String selectedCategory = (String) selectedCategory$delegate.getValue();
            boolean selectedCategoryChanged = composer.changed(selectedCategory$delegate);
            remembered = composer.rememberedValue();
            // The changed check is made on the selected-category holder object, not on the string
            // it holds.
            if (selectedCategoryChanged || remembered == emptyType) {
                // Rebuilt only when the category changes, which in turn rebuilds the filter effect
                // below.
                composer.updateRememberedValue(remembered = new FilterTask(searchText, emojis$delegate, selectedCategory$delegate, null, (byte) 3));
            }
            Function2 filterEmojis = (Function2) remembered;
            if ((remembered = composer.rememberedValue()) == emptyType) {
                // On the first pass, the filtered list holds the full emoji list as it stood at
                // that moment, so the list has content before any filtering runs.
                composer.updateRememberedValue(remembered = StateFactory.stateOf(initialEmojis));
            }
            MutableValue filteredEmojis$delegate = (MutableValue) remembered;
            boolean filterChanged = composer.changedInstance(filterEmojis);
            remembered = composer.rememberedValue();
            if (filterChanged || remembered == emptyType) {
                // The filter effect block wraps filterEmojis and writes into filteredEmojis. It is
                // rebuilt only when filterEmojis is a new instance.
                composer.updateRememberedValue(remembered = new FilterEffect(filterEmojis, filteredEmojis$delegate, null, (byte) 2));
            }
            // Restarts filtering when the emoji list, the search query or the selected category
            // value changes.
            Effects.launchedEffectWithKeys(currentEmojis, searchQuery, selectedCategory, (Function2) remembered, composer);
            // The 1.5F width and the palette's outlineTone make up the surface border, so the
            // border follows theme changes.
            BorderSpec border = UiKit.border(1.5F, colorScheme.outlineTone);
            // MainContent receives every state holder, the scope, the mutex, the cache file and
            // the channel built above. Any reordering of these arguments has to match its
            // constructor.
            UiKit.surface(Palettes.base.apply(border),
                    UiKit.composable(-1917816879,
                    new MainContent(colorScheme, selectedTab, history, snackbarHostState, categories, savedSearchText, selectedCategory$delegate, hapticFeedback, context, initialDownloadAttempted$delegate, statusMessages, sensitiveClipboardEnabled$delegate, scope, settings, mutex, cacheFile, filteredEmojis$delegate,
                    saveJob$delegate, dialogShown$delegate, storedTheme$delegate, isDownloadingEmojis$delegate, downloadProgress, autoClearJob$delegate, emojis$delegate, initialSearchText), composer), composer, 56);
        } else {
            // When the composer lets this pass skip, none of the remembers or effects above run,
            // and their slots are skipped as a block.
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when there is nothing to restart. Otherwise the stored
        // block calls this method again with settings and the original changed bits rather than
        // flags.
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new RestartBlock(settings, changed, (byte) 10);
        }
    }

    /**
     * Copies text and reports the result through statusMessages. It reads the sensitive and
     * auto-clear flags from their state holders and replaces the job held in autoClearJob.
     */
    public static final void copyToClipboard(FeedbackHost hapticFeedback, Context context, CoroutineScope scope, MutableValue sensitiveClipboardEnabled$delegate, MessageChannel statusMessages, MutableValue autoClearClipboardEnabled$delegate, MutableValue autoClearJob$delegate, String text, String successMessage) {
        ((FeedbackHostImpl) hapticFeedback).perform(0);
        // The sensitive flag is read once, before any clipboard work.
        boolean markSensitive = (Boolean) sensitiveClipboardEnabled$delegate.getValue();
        String trimmed = StringsKt.trim((CharSequence) text).toString();
        boolean copied = false;
        // Only trimmed text of 1 to 32 UTF-16 units is copied. For example, a single emoji outside
        // the Basic Multilingual Plane has length 2 and passes, while empty or longer text skips
        // the clipboard and gets the failure message.
        if (!trimmed.isEmpty() && trimmed.length() <= 32) {
            try {
                // A missing or other service leaves copied false.
                Object systemService = context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
                if (clipboardManager != null) {
                    // Builds a plain-text clip with a fixed label and the trimmed text.
                    ClipData clip = ClipData.newPlainText("Sanemoji", trimmed);
                    if (markSensitive) {
                        PersistableBundle extras = new PersistableBundle();
                        // API 33 and later use the platform constant
                        // ClipDescription.EXTRA_IS_SENSITIVE. Earlier versions use the literal key
                        // string "android.content.extra.IS_SENSITIVE".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
                        } else {
                            extras.putBoolean("android.content.extra.IS_SENSITIVE", true);
                        }
                        // The extras are attached to the clip description before the clip is set,
                        // so the sensitive mark goes out with it.
                        clip.getDescription().setExtras(extras);
                    }
                    clipboardManager.setPrimaryClip(clip);
                    copied = true;
                }
            } catch (Exception e) {
                // Reported below as a clipboard failure.
            }
        }
        // The failure path returns before touching autoClearJob, so a clear job from an earlier
        // copy keeps running.
        if (!copied) {
            showMessage(statusMessages, "Unable to access system clipboard");
            return;
        }
        // The suffix is added only when auto-clear is on. For example, "Copied" becomes "Copied ·
        // auto-clears in 30s".
        showMessage(statusMessages, successMessage.concat(((Boolean) autoClearClipboardEnabled$delegate.getValue()).booleanValue() ? " · auto-clears in 30s" : ""));
        // Any earlier clear job is cancelled even when auto-clear is now off, so at most one clear
        // job from this function is left running.
        Job existingClear = (Job) autoClearJob$delegate.getValue();
        if (existingClear != null) {
            existingClear.cancel(null);
        }
        if ((Boolean) autoClearClipboardEnabled$delegate.getValue()) {
            // The new clear job is launched in the given scope and stored, so the next copy can
            // cancel it.
            autoClearJob$delegate.setValue(Effects.launch(scope, null, new ClipboardClearTask(context, null, (byte) 3), 3));
        }
    }

    /**
     * Posts msg unless it contains "coroutine scope" or "Job was cancelled", ignoring case. For
     * example, "job was cancelled" is dropped and "Copied" is posted.
     */
    public static final void showMessage(MessageChannel messages, String msg) {
        if (!StringsKt.contains(msg, "coroutine scope", true) && !StringsKt.contains(msg, "Job was cancelled", true)) {
            messages.post(msg);
        }
    }
}
