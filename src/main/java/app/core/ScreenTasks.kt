/*
 * Holds the small callable objects that the screen's effects and state holders run: preference
 * flows, saved-state initialisers, a recomposition restarter, and coroutine bodies that relay
 * messages, repair the selected category, filter emojis, load the cached dataset, clear the
 * clipboard and colour the system bars. Each takes its inputs at construction and reads or writes
 * the shared MutableValue and IntState holders when invoked; several choose their behaviour from a
 * variant byte. FilterTask only computes a list, and FilterEffect runs it and stores the result.
 */
package app.core

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/** One stored setting: 0 theme label, 1 emoji history, 2 initial download attempted, 3 sensitive clipboard, 4 auto-clear; equal over the same store flow and variant, so its collector lives on across recompositions. */
class PreferenceFlow(private val data: Flow<Preferences>, private val variant: Byte) : Flow<Any> by data.map({ preferences ->
  when (variant.toInt()) {
    // Every read has a default, so a store without the key still emits: "System" for the theme, ""
    // for an empty history and false for the flags. Variant 4, like any other unlisted value,
    // reads auto-clear.
    0 -> preferences[AppSettings.themeKey] ?: "System"
    1 -> preferences[AppSettings.emojiHistoryKey] ?: ""
    2 -> preferences[AppSettings.initialDownloadAttemptedKey] ?: false
    3 -> preferences[AppSettings.sensitiveClipboardKey] ?: false
    else -> preferences[AppSettings.autoClearClipboardKey] ?: false
  }
}) {
  // Sameness is decided by the identity of the store flow, not by content, and hashCode mixes that
  // same identity with the variant so the two stay consistent.
  override fun equals(other: Any?) = other is PreferenceFlow && other.data === data && other.variant == variant

  override fun hashCode() = 31 * System.identityHashCode(data) + variant
}

/** The saved screen state: 17 the selected tab, 18 the search text, 19 the selected category. */
class StateInitializer(private val variant: Byte) : () -> Any? {
  override fun invoke(): Any = when (variant.toInt()) {
    // The tab starts at 0, the Browser tab; 18 starts with an empty search, and 19, like any other
    // variant, starts with the "All" category.
    17 -> IntState(0)
    18 -> StateFactory.stateOf("")
    else -> StateFactory.stateOf("All")
  }
}

/** Recomposes SettingsContent with the same settings and flags. */
class RestartBlock(private val settings: AppContainer, private val changed: Int, private val variant: Byte) : (Composer) -> Unit {
  /**
   * The changed flags are passed on with their lowest bit set.
   */
  override fun invoke(composer: Composer) = AppSettings.SettingsContent(settings, composer as UiComposer, changed or 1)
}

/** 14: shows each status message from the channel in the host state. 15: copies the saved search text into the search text. */
class EffectBlock(private val source: Any, private val target: Any, private val continuation: Continuation<*>?, private val variant: Byte) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // For 14, the for loop suspends on the channel and shows messages one by one, so the effect
    // runs until the channel closes or its coroutine is cancelled. For 15, the copy is made once
    // and later source changes are not followed.
    if (variant.toInt() == 14) {
      for (message in (source as MessageChannel).channel) (target as MessageHostState).show(message)
    } else {
      (target as MutableValue).value = (source as MutableValue).value
    }
    return Unit
  }
}

/** A selected category no longer in the list falls back to "All"; a list of "All" alone has no emojis loaded yet. */
class CategoryEffect(private val categories: List<*>, private val selected: MutableValue, private val continuation: Continuation<*>?, private val variant: Byte) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // With ["All", "Animals"], a restored "Symbols" resets to "All"; with ["All"] alone it is
    // kept, so a category saved before recreation survives until the dataset loads.
    if (categories.size > 1 && selected.value !in categories) selected.value = "All"
    return Unit
  }
}

/** The emojis matching the query (any case, in emoji, name, keywords, description or aliases; blank matches all) and the category ("All" is all). */
class FilterTask(private val searchText: ValueState, private val emojis: MutableValue, private val category: MutableValue, private val continuation: Continuation<*>?, private val variant: Byte) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // Both conditions must hold: with "All" and the query "ROCKET", any entry whose fields contain
    // "rocket" in any case is kept, and a blank query such as " " keeps the whole category.
    val query = searchText.value as String
    val selected = category.value as String
    @Suppress("UNCHECKED_CAST")
    return (emojis.value as List<EmojiRepository.EmojiEntry>).filter { entry ->
      (selected == "All" || entry.category == selected) &&
        (query.isBlank() || listOf(entry.emoji, entry.name, entry.keywords, entry.description, entry.aliases).any { it.contains(query, ignoreCase = true) })
    }
  }
}

/** Stores the filter task's list. */
class FilterEffect(private val task: suspend (CoroutineScope) -> Any?, private val filtered: MutableValue, private val continuation: Continuation<*>?, private val variant: Byte) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // The task runs in the caller's scope, and its whole result replaces the filtered list.
    filtered.value = task.invoke(scope)
    return Unit
  }
}

/** On entry, loads the cached dataset, else the built-in emojis. */
class DownloadTask(
  private val settings: AppContainer,
  private val cacheFile: File,
  private val autoClearJob: MutableValue,
  private val emojis: MutableValue,
  private val scope: CoroutineScope,
  private val mutex: Mutex,
  private val context: Context,
  private val isDownloading: MutableValue,
  private val progress: IntState,
  private val statusMessages: MessageChannel,
  private val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // The file is read on the IO dispatcher, off the caller's thread; a missing file gives an
    // empty list.
    val cached = withContext(Dispatchers.IO) { if (cacheFile.exists()) EmojiRepository.parseEmojiJson(cacheFile.readText()) else emptyList() }
    // A cache that parses to no entries counts as absent, so the built-in emojis show instead.
    emojis.value = cached.ifEmpty { EmojiRepository.emojis }
    return Unit
  }
}

/** 30 s after a copy, clears the clipboard. */
class ClipboardClearTask(private val context: Context, private val continuation: Continuation<*>?, private val variant: Byte) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // The delay is cancellable, so cancelling within 30 s leaves the clipboard alone; otherwise
    // whatever clip is current at that moment is removed.
    delay(30_000)
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).clearPrimaryClip()
    return Unit
  }
}

/** Status and navigation bars in the palette's background, with dark icons on a light palette. */
class SystemBarsEffect(private val view: View, private val palette: Palette, private val isDarkTheme: Boolean) : () -> Any? {
  @Suppress("DEPRECATION")
  override fun invoke(): Any? {
    // With no Activity behind the view there is no window to colour, so nothing changes.
    val window = (view.context as? Activity)?.window ?: return Unit
    window.statusBarColor = palette.backgroundTone.toInt()
    window.navigationBarColor = palette.backgroundTone.toInt()
    // Dark themes clear the flags, giving light bar icons; light themes set both light-bar flags
    // so the icons turn dark. The assignment also replaces any other visibility flags.
    window.decorView.systemUiVisibility = if (isDarkTheme) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    return Unit
  }
}
