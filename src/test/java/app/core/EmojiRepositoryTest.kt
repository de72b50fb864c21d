/*
 * Tests EmojiRepository's count formatting, JSON parsing in array and object form, network check
 * and built-in list; connectNetwork also fakes a connection for the other test classes.
 */
package app.core

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import app.core.EmojiRepository.EmojiEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Gives the active network INTERNET, VALIDATED, NOT_SUSPENDED and, unless metered, NOT_METERED; returns its manager's shadow. */
fun connectNetwork(metered: Boolean = false): ShadowConnectivityManager {
  val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
  val caps = ShadowNetworkCapabilities.newInstance()
  // listOfNotNull drops NOT_METERED when metered is true, because takeUnless returns null then.
  listOfNotNull(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_SUSPENDED, NET_CAPABILITY_NOT_METERED.takeUnless { metered }).forEach { shadowOf(caps).addCapability(it) }
  return shadowOf(manager).apply { setNetworkCapabilities(manager.activeNetwork, caps) }
}

@RunWith(RobolectricTestRunner::class)
class EmojiRepositoryTest {
  @Test fun formatCount() {
    // Counts below 1000 print as they are, thousands and millions get a decimal only when it is
    // nonzero, and -3 prints "0".
    assertEquals(listOf("999", "1.5k", "2k", "2.5M", "0"), listOf(999, 1500, 2000, 2_500_000, -3).map(EmojiRepository::formatCount))
  }

  @Test fun parsesArrayFormWithFieldFallbacks() {
    val json = """[{"char":"😀","name":"grin","category":"Smileys","keywords":"happy","description":"d","aliases":["a","b"]},
      {"emoji":"🔥","title":"fire","group":"Symbols","tags":"hot","aliases":"flame"},{"character":"🚀"}]"""
    // A missing name falls back to "Emoji", a missing category to "Symbols" and a missing
    // description to "", and an aliases array is joined with spaces.
    assertEquals(listOf(
      EmojiEntry("😀", "grin", "Smileys", "happy", "d", "a b"),
      EmojiEntry("🔥", "fire", "Symbols", "hot", "", "flame"),
      EmojiEntry("🚀", "Emoji", "Symbols", "", "", "")
    ), EmojiRepository.parseEmojiJson(json))
  }

  @Test fun parsesObjectFormKeyedByEmoji() {
    val json = """{"🎉":{"category":"Activities","tags":"party","aliases":"tada"},"x":{"char":"✨","name":"sparkles"}}"""
    // Without char or name, the object key serves as both emoji and name; a char field overrides
    // the key, as with "x".
    assertEquals(listOf(
      EmojiEntry("🎉", "🎉", "Activities", "party", "", "tada"),
      EmojiEntry("✨", "sparkles", "Symbols", "", "", "")
    ), EmojiRepository.parseEmojiJson(json))
  }

  @Test fun skipsBadAndDuplicateEmojiAndOtherText() {
    // A blank char, a 33-letter string and the second 👍 are all dropped, so the first duplicate is
    // kept; text that isn't JSON parses to nothing.
    val json = """[{"char":" "},{"char":"${"a".repeat(33)}"},{"char":"👍","name":"first"},{"char":"👍","name":"second"}]"""
    assertEquals(listOf("first"), EmojiRepository.parseEmojiJson(json).map { it.name })
    assertEquals(emptyList<EmojiEntry>(), EmojiRepository.parseEmojiJson("emoji"))
  }

  @Test fun apiUrlIsValid() {
    assertTrue(EmojiRepository.isEmojiApiUrlValid())
  }

  @Test fun unmeteredConnectedNeedsValidatedUnmeteredInternetNetwork() {
    val context = RuntimeEnvironment.getApplication()
    // A metered network fails, an unmetered one passes, and no active network fails again.
    connectNetwork(metered = true)
    assertFalse(EmojiRepository.isUnmeteredConnected(context))
    val manager = connectNetwork()
    assertTrue(EmojiRepository.isUnmeteredConnected(context))
    manager.setActiveNetworkInfo(null)
    assertFalse(EmojiRepository.isUnmeteredConnected(context))
  }

  @Test fun builtInList() {
    // 28 entries across exactly six categories.
    assertEquals(28, EmojiRepository.emojis.size)
    assertEquals(setOf("Smileys", "People", "Symbols", "Activities", "Travel", "Flags"), EmojiRepository.emojis.map { it.category }.toSet())
  }
}
