/*
 * Drives EmojiRepository.loadEmojiCache against a local EmojiDataServer over a faked network
 * connection. A good download must be parsed, written byte for byte to the cache and report 100 as
 * its last progress; every failure must return its message and leave the old cache as it was.
 */
package app.core

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

// The main looper runs on its own thread, so the downloader's progress posts to Dispatchers.Main
// run while the test blocks.
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class EmojiCacheDownloaderTest {
  private val context = RuntimeEnvironment.getApplication()
  private val cache = File(context.filesDir, "emojis_cache.json")
  /**
   * Each entry names its emoji under a different key (char, emoji or character), so all three
   * fallbacks are exercised.
   */
  private val dataset = """[{"char":"😀","name":"grin"},{"emoji":"🔥","title":"fire"},{"character":"🚀"}]""".toByteArray()
  private val server = EmojiDataServer(dataset)
  private val progress = ArrayList<Int>()

  @Before fun start() {
    connectNetwork()
    server.start()
  }

  @After fun stop() = server.stop()

  private fun load() = runBlocking { EmojiRepository.loadEmojiCache(context, cache) { progress.add(it) } }

  @Test fun downloadsAndCachesDataset() {
    assertEquals(listOf("😀", "🔥", "🚀"), load().getOrThrow().map { it.emoji })
    assertArrayEquals(dataset, cache.readBytes())
    assertEquals(100, progress.last())
  }

  @Test fun errorsKeepExistingCache() {
    // One byte over 10 MiB, just past the size limit.
    val big = ByteArray(10 * 1024 * 1024 + 1)
    val cases = listOf<Pair<String, EmojiDataServer.() -> Unit>>(
      "Server returned HTTP 500" to { status = 500 },
      "HTTP redirect blocked for security." to { status = 302; headers = mapOf("Location" to "https://emoji.data.example/x"); body = ByteArray(0) },
      "Downloaded dataset contained no valid emojis." to { body = "[{\"name\":\"none\"}]".toByteArray() },
      "Dataset exceeds 10 MB limit." to { body = big },
      "Dataset stream exceeded 10 MB safety cap." to { body = big; chunked = true },
      "No internet connection available." to { connectNetwork().setActiveNetworkInfo(null) }
    )
    // Each case starts from a cache of "old" and a server reset to 200 with the good dataset, then
    // applies its own change, so one case can't leak into the next.
    for ((message, setUp) in cases) {
      cache.writeText("old")
      server.apply { status = 200; headers = emptyMap(); chunked = false; body = dataset }.setUp()
      assertEquals(message, load().exceptionOrNull()?.message)
      assertEquals("old", cache.readText())
    }
  }
}
