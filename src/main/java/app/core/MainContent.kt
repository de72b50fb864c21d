/*
 * Draws the main screen and carries out its taps. invoke lays out the first-run prompt, the tab
 * chips, the active tab and the latest status message, reading all state from the holders it was
 * built with. Taps either write back into those holders or edit the preference store through
 * coroutines launched in the shared scope; the settings chips write only to the store, never to
 * the values they display. Copying goes through AppSettings.copyToClipboard and then rewrites the
 * stored history. Dataset downloads run one at a time, guarded by the isDownloading flag and the
 * shared mutex.
 */
package app.core

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The screen body: the first-run prompt, the Browser, History and Settings tabs, and the status message. */
class MainContent(
  private val colorScheme: Palette,
  private val selectedTab: IntState,
  private val history: List<*>,
  private val messageHost: MessageHostState,
  private val categories: List<*>,
  private val searchText: MutableValue,
  private val selectedCategory: MutableValue,
  private val feedbackHost: FeedbackHost,
  private val context: Context,
  private val initialDownloadAttempted: MutableValue,
  private val statusMessages: MessageChannel,
  private val sensitiveClipboardEnabled: MutableValue,
  private val scope: CoroutineScope,
  private val settings: AppContainer,
  private val mutex: Mutex,
  private val cacheFile: File,
  private val filteredEmojis: MutableValue,
  private val saveJob: MutableValue,
  private val promptAnswered: MutableValue,
  private val storedTheme: MutableValue,
  private val isDownloading: MutableValue,
  private val progress: IntState,
  private val autoClearJob: MutableValue,
  private val emojis: MutableValue,
  private val initialSearchText: MutableValue
) : (Any?, Any?, Any?) -> Any? {
  private val store = settings.dataStore

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    val composer = p2 as Composer
    val colors = ThemeColors(colorScheme)
    // The auto-clear setting is collected once per composition, reading false until the store
    // emits, and is passed down to every copy and to the settings switch.
    val autoClearEnabled = StateCollector.collect(PreferenceFlow(store.data, 4), false, composer)
    // Providing the screen's colours makes every SettingsComponents chip, card and row below draw
    // with this palette instead of the light default.
    composer.provide(SettingsComponents.localColors, colors) {
      UiKit.column(composer, Modifier(fill = true, padding = 16f, color = colorScheme.backgroundTone), 12f) {
        // The prompt shows only while no initial download is recorded in the store and the prompt
        // hasn't been answered on this screen.
        val prompt = initialDownloadAttempted.value == false && promptAnswered.value == false
        // Each conditional block sits in a group whose key differs by branch, so content that
        // appears or vanishes is kept apart from what follows it.
        composer.startGroup(if (prompt) 1 else 2)
        if (prompt) downloadPrompt(composer, colors)
        composer.endGroup()
        UiKit.row(composer, spacing = 8f) {
          listOf("Browser", "History", "Settings").forEachIndexed { index, label ->
            SettingsComponents.chip(label, selectedTab.intValue == index, composer) { selectedTab.intValue = index }
          }
        }
        // The key follows the tab (10 Browser, 11 History, 12 Settings), giving each tab's content
        // its own group.
        composer.startGroup(10 + selectedTab.intValue)
        when (selectedTab.intValue) {
          0 -> browser(composer, colors, autoClearEnabled)
          // History shows the stored copies, newest first, and shows the empty-history placeholder
          // (variant 1) when there are none.
          1 -> emojiRows(composer, history.map { it as String }, autoClearEnabled) { PrivacyInfoContent(colors, 1).invoke(null, composer, 0) }
          else -> settingsTab(composer, colors, autoClearEnabled)
        }
        composer.endGroup()
        // The host's current message, if any, sits under the tabs in the primary colour until the
        // host changes it.
        val message = messageHost.current.value as String?
        composer.startGroup(if (message != null) 3 else 4)
        if (message != null) TextComposables.text(message, Modifier(padding = 10f, radius = 8f, color = colors.palette.primary), colors.palette.onPrimary, composer = composer)
        composer.endGroup()
      }
    }
    return Unit
  }

  /**
   * Runs a suspending block in the screen's shared scope; copy keeps the returned value as the
   * pending history save.
   */
  private fun launch(block: suspend () -> Unit) = Effects.launch(scope, null, { block() }, 3)

  private fun downloadPrompt(composer: Composer, colors: ThemeColors) {
    SettingsComponents.card(null, Shapes.rounded(16f), 0L, { _, _, _ ->
      UiKit.column(composer, Modifier(fill = true, padding = 16f), 8f) {
        TextComposables.text("Download the full emoji dataset now?", color = colors.primaryText, composer = composer)
        UiKit.row(composer, spacing = 8f) {
          SettingsComponents.chip("Download", true, composer) { answerPrompt(true) }
          SettingsComponents.chip("Not now", false, composer) { answerPrompt(false) }
        }
      }
    }, composer, 0)
  }

  /**
   * Setting promptAnswered hides the prompt at once, while the stored flag keeps it hidden on
   * later starts whichever answer was given.
   */
  private fun answerPrompt(download: Boolean) {
    promptAnswered.value = true
    launch { store.edit { it[AppSettings.initialDownloadAttemptedKey] = true } }
    if (download) downloadDataset()
  }

  private fun browser(composer: Composer, colors: ThemeColors, autoClearEnabled: MutableValue) {
    // Every keystroke replaces searchText; the list below draws filteredEmojis rather than
    // filtering here.
    UiKit.textField(searchText.value as String, { searchText.value = it }, "Search emoji", colors.primaryText, composer)
    // Categories go four to a row, so seven of them make a row of four and a row of three.
    categories.chunked(4).forEach { line ->
      UiKit.row(composer, spacing = 8f) {
        line.forEach { category -> SettingsComponents.chip(category as String, category == selectedCategory.value, composer) { selectedCategory.value = category } }
      }
    }
    @Suppress("UNCHECKED_CAST")
    emojiRows(composer, (filteredEmojis.value as List<EmojiRepository.EmojiEntry>).map { it.emoji }, autoClearEnabled) { PrivacyInfoContent(colors, 0).invoke(null, composer, 0) }
  }

  /** The emojis in rows of six, each copied when tapped; empty shows the placeholder. */
  private fun emojiRows(composer: Composer, items: List<String>, autoClearEnabled: MutableValue, placeholder: () -> Unit) {
    // With six per row, the 28 built-in emojis make four full rows and one row of four.
    composer.startGroup(if (items.isEmpty()) 5 else 6)
    if (items.isEmpty()) placeholder()
    items.chunked(6).forEach { line ->
      UiKit.row(composer, spacing = 6f) {
        line.forEach { emoji -> TextComposables.text(emoji, Modifier(padding = 6f, onClick = { copy(emoji, autoClearEnabled) }), fontSize = 28, composer = composer) }
      }
    }
    composer.endGroup()
  }

  /** Copies the emoji and records it first in the history, without repeats. */
  private fun copy(emoji: String, autoClearEnabled: MutableValue) {
    // copyToClipboard handles the clipboard, the status message and any auto-clear timer, and is
    // given the current sensitive and auto-clear settings.
    AppSettings.copyToClipboard(feedbackHost, context, scope, sensitiveClipboardEnabled, statusMessages, autoClearEnabled, autoClearJob, emoji, "Copied $emoji to clipboard")
    // The tapped emoji moves to the front and its older copy drops out: with history [🔥, 😀], a tap
    // on 😀 stores "😀,🔥".
    val updated = (listOf(emoji) + history.filter { it != emoji }).joinToString(",")
    (saveJob.value as Job?)?.cancel()
    // The pending save cancelled just above is replaced by this one, so after a quick second tap
    // an older history write can't land after the newer one.
    saveJob.value = launch { store.edit { it[AppSettings.emojiHistoryKey] = updated } }
  }

  private fun settingsTab(composer: Composer, colors: ThemeColors, autoClearEnabled: MutableValue) {
    PrivacyInfoContent(colors, 5).invoke(null, composer, 0)
    val stored = storedTheme.value as String
    // The stored label is matched ignoring case and must be available on this device, so "dark"
    // picks DARK, while an unknown label, or Wallpaper below API 31, falls back to SYSTEM.
    val inForce = ThemeOption.ENTRIES.firstOrNull { it.label.equals(stored, ignoreCase = true) && it.isAvailable() } ?: ThemeOption.SYSTEM
    TextComposables.text("Theme", color = colors.primaryText, fontWeight = FontWeight.semiBold, composer = composer)
    UiKit.row(composer, spacing = 8f) {
      // Only available options get a chip; a tap stores the option's exact label.
      ThemeOption.ENTRIES.filter { it.isAvailable() }.forEach { option ->
        SettingsComponents.chip(option.label, option == inForce, composer) { launch { store.edit { it[AppSettings.themeKey] = option.label } } }
      }
    }
    switchRow(composer, "Mark copies as sensitive", sensitiveClipboardEnabled, AppSettings.sensitiveClipboardKey)
    switchRow(composer, "Auto-clear clipboard after 30s", autoClearEnabled, AppSettings.autoClearClipboardKey)
    // The count covers the whole loaded dataset, not the filtered list.
    val count = EmojiRepository.formatCount((emojis.value as List<*>).size)
    TextComposables.text("$count emojis available", color = colors.secondaryText, composer = composer)
    // The label follows isDownloading; a tap while a download runs is ignored by downloadDataset's
    // guard.
    SettingsComponents.chip(if (isDownloading.value == true) "Downloading…" else "Update emoji dataset", false, composer) { downloadDataset() }
    // The progress line appears only once the download has reported more than 0%.
    composer.startGroup(if (progress.intValue > 0) 7 else 8)
    if (progress.intValue > 0) TextComposables.text("Download progress: ${progress.intValue}%", color = colors.secondaryText, composer = composer)
    composer.endGroup()
    PrivacyInfoContent(colors, 6).invoke(null, composer, 0)
    PrivacyInfoContent(colors, 7).invoke(null, composer, 0)
  }

  private fun switchRow(composer: Composer, label: String, enabled: MutableValue, key: Preferences.Key<Boolean>) {
    // Anything but true counts as off; a tap stores the opposite of the value shown when the row
    // was drawn.
    val on = enabled.value == true
    SettingsComponents.chip("$label: ${if (on) "On" else "Off"}", on, composer) { launch { store.edit { it[key] = !on } } }
  }

  /** Downloads the dataset under the screen's mutex, replacing the emojis on success and posting the result. */
  private fun downloadDataset() {
    // A second request while one download is running does nothing, because the flag is set before
    // the coroutine starts.
    if (isDownloading.value == true) return
    isDownloading.value = true
    launch {
      try {
        // Holding the lock serialises this run with any other holder, and progress restarts from 0
        // on each run.
        mutex.withLock {
          progress.intValue = 0
          // Success replaces the whole emoji list with the download; failure posts the error's
          // message, or a generic one when it has none, and leaves the list unchanged.
          EmojiRepository.loadEmojiCache(context, cacheFile) { progress.intValue = it }
            .onSuccess {
              emojis.value = it
              AppSettings.showMessage(statusMessages, "Downloaded ${EmojiRepository.formatCount(it.size)} emojis")
            }
            .onFailure { AppSettings.showMessage(statusMessages, it.message ?: "Download failed") }
        }
      } finally {
        // Runs on success, failure and cancellation alike, so the button always returns to its
        // idle label.
        isDownloading.value = false
      }
    }
  }
}
