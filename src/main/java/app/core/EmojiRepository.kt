/*
 * Keeps a fixed list of emoji entries and the helpers used around a downloaded emoji list.
 * loadEmojiCache moves the download onto the IO dispatcher. parseEmojiJson turns a JSON body into
 * entries of the same shape as the built-in list. The other helpers check for an unmetered,
 * validated network, check the fixed API address, and shorten counts for display. The only shared
 * state is the read-only emojis list, built once when the object is first used.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object EmojiRepository {
  /**
   * Each entry passes its values in constructor order: character, name, category, space-separated
   * keywords, description and aliases, so searches can match any word of the keywords string.
   */
  val emojis: List<EmojiEntry> = listOf(
    EmojiEntry("😀", "grinning face", "Smileys", "happy smile joyful", "grinning face", "grinning"),
    EmojiEntry("😃", "grinning face with big eyes", "Smileys", "happy laugh joyful", "grinning face with big eyes", "smiley"),
    EmojiEntry("😄", "grinning face with smiling eyes", "Smileys", "laugh pleasure cheerful", "grinning face with smiling eyes", "smile"),
    EmojiEntry("😁", "beaming face", "Smileys", "smile grin cheerful", "beaming face with smiling eyes", "grin"),
    EmojiEntry("😆", "grinning squinting face", "Smileys", "laugh haha lol", "grinning squinting face", "laughing"),
    EmojiEntry("😅", "grinning face with sweat", "Smileys", "relief phew nervous", "grinning face with sweat", "sweat_smile"),
    EmojiEntry("🤣", "rolling on the floor laughing", "Smileys", "rofl funny hilarious", "rolling on the floor laughing", "rofl"),
    EmojiEntry("😂", "face with tears of joy", "Smileys", "crying laughing joy lol", "face with tears of joy", "joy"),
    EmojiEntry("🙂", "slightly smiling face", "Smileys", "fine okay content", "slightly smiling face", "slightly_smiling_face"),
    EmojiEntry("🙃", "upside down face", "Smileys", "silly ironic sarcasm", "upside-down face", "upside_down_face"),
    EmojiEntry("😉", "winking face", "Smileys", "wink flirt joke", "winking face", "wink"),
    EmojiEntry("😊", "smiling face with smiling eyes", "Smileys", "blush warm happy", "smiling face with smiling eyes", "blush"),
    EmojiEntry("🥰", "smiling face with hearts", "Smileys", "love adore crush romantic", "smiling face with hearts", "smiling_face_with_three_hearts"),
    EmojiEntry("😍", "smiling face with heart eyes", "Smileys", "love admire attraction", "smiling face with heart-eyes", "heart_eyes"),
    EmojiEntry("🤩", "star struck", "Smileys", "excited amazed celebrity wow", "star-struck", "star_struck"),
    EmojiEntry("😘", "face blowing a kiss", "Smileys", "kiss love romantic", "face blowing a kiss", "kissing_heart"),
    EmojiEntry("😋", "face savoring food", "Smileys", "yum delicious tasty", "face savoring food", "yum"),
    EmojiEntry("😎", "smiling face with sunglasses", "Smileys", "cool chill awesome", "smiling face with sunglasses", "sunglasses"),
    EmojiEntry("🤔", "thinking face", "Smileys", "hmm consider wonder ponder", "thinking face", "thinking"),
    EmojiEntry("🥳", "partying face", "Smileys", "celebrate birthday party", "partying face", "partying_face"),
    EmojiEntry("👍", "thumbs up", "People", "approve yes ok like good", "thumbs up", "thumbsup"),
    EmojiEntry("🙏", "folded hands", "People", "please thank you namaste pray", "folded hands", "pray"),
    EmojiEntry("🔥", "fire", "Symbols", "hot flame lit trend", "fire flame", "fire"),
    EmojiEntry("✨", "sparkles", "Symbols", "shine magic stars glitter", "sparkles glitter", "sparkles"),
    EmojiEntry("❤️", "red heart", "Symbols", "love heart romance affection", "red heart", "heart"),
    EmojiEntry("🎉", "party popper", "Activities", "tada celebration festival party", "party popper celebration", "tada"),
    EmojiEntry("🚀", "rocket", "Travel", "launch space fast ship", "rocket", "rocket"),
    EmojiEntry("🇮🇳", "India flag", "Flags", "india indian bharat flag tri-colour", "flag: India", "india")
  )

  /**
   * Runs the downloader on the IO dispatcher, reporting progress through client.
   */
  suspend fun loadEmojiCache(context: Context, cacheFile: File, client: (Int) -> Unit): Result<List<EmojiEntry>> = withContext(Dispatchers.IO) { EmojiCacheDownloader(context, cacheFile, client).invoke() }

  /**
   * Negative counts show as "0", and values from one thousand up are cut to one decimal. For
   * example, 1500 gives "1.5k", 1000 gives "1.0k" and then "1k", and 2_500_000 gives "2.5M".
   */
  fun formatCount(count: Int): String = when {
    count < 0 -> "0"
    // Locale.US fixes the decimal point as ".", so the ".0M" and ".0k" replacements match whatever
    // the device locale is.
    count >= 1_000_000 -> String.format(Locale.US, "%.1fM", count / 1_000_000.0).replace(".0M", "M")
    count >= 1_000 -> String.format(Locale.US, "%.1fk", count / 1_000.0).replace(".0k", "k")
    else -> count.toString()
  }

  /**
   * Returns false if the service, active network or capabilities are missing. It requires a
   * validated, not metered internet network, and from Android P also one that is not suspended.
   */
  fun isUnmeteredConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val network = manager.activeNetwork ?: return false
    val caps = manager.getNetworkCapabilities(network) ?: return false
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED))
  }

  fun isEmojiApiUrlValid(): Boolean = try {
    val uri = Uri.parse("https://emoji.example/api/emojidata.json")
    // Uri.port is -1 when the address names no port, so only the default port or 443 passes. Any
    // exception from parsing ends in false instead of propagating.
    uri.scheme.equals("https", ignoreCase = true) && uri.host?.lowercase(Locale.US) == "emoji.example" && (uri.port == -1 || uri.port == 443) && uri.userInfo.isNullOrEmpty()
  } catch (e: Exception) {
    false
  }

  /**
   * Accepts either a top-level array of objects or an object keyed by emoji. Any other text yields
   * an empty list. If parsing throws, the exception is swallowed and only the rows added before it
   * are returned.
   */
  fun parseEmojiJson(body: String): List<EmojiEntry> {
    val rows = ArrayList<EmojiEntry>(1024)
    try {
      val json = body.trim()
      // The JSON text is trimmed first, so the first character tells the two layouts apart.
      if (json.startsWith("[")) {
        val array = JSONArray(json)
        for (index in 0 until array.length()) {
          val obj = array.optJSONObject(index) ?: continue
          // Nested defaults try "char", then "emoji", then "character". A later key is used only
          // when the earlier ones are absent.
          val emoji = obj.optString("char", obj.optString("emoji", obj.optString("character", ""))).trim()
          // String.length counts UTF-16 units, so a flag made of two regional indicators counts as
          // 4. Rows with a blank or longer-than-32 character are skipped.
          if (emoji.isBlank() || emoji.length > 32) continue
          val name = obj.optString("name", obj.optString("title", "Emoji")).trim().take(80)
          val category = obj.optString("category", obj.optString("group", "Symbols")).trim().take(48)
          val keywords = obj.optString("keywords", obj.optString("tags", "")).trim().take(160)
          val desc = obj.optString("description", "").trim().take(160)
          // An aliases array is joined with spaces. Any other non-null value is used as its string
          // form, and a missing key leaves the aliases empty.
          val aliases = buildString {
            val value = obj.opt("aliases")
            when (value) {
              is JSONArray -> for (i in 0 until value.length()) append(value.optString(i)).append(' ')
              null -> Unit
              else -> append(value.toString())
            }
          }
          // A blank name or category falls back to "Emoji" or "Symbols", even when the key was
          // present with empty text.
          rows.add(EmojiEntry(emoji, if (name.isBlank()) "Emoji" else name, if (category.isBlank()) "Symbols" else category, keywords, desc, aliases.trim().take(120)))
        }
      } else if (json.startsWith("{")) {
        val obj = JSONObject(json)
        val keys = obj.keys()
        while (keys.hasNext()) {
          val key = keys.next()
          // Values that are not objects are skipped. The key itself is the fallback for both the
          // character and the name. For example, {"😀":{}} gives emoji "😀" named "😀".
          val item = obj.optJSONObject(key) ?: continue
          val emoji = item.optString("char", item.optString("emoji", key)).trim()
          if (emoji.isBlank() || emoji.length > 32) continue
          rows.add(EmojiEntry(emoji, item.optString("name", key).trim().take(80).ifBlank { "Emoji" }, item.optString("category", "Symbols").trim().take(48).ifBlank { "Symbols" }, item.optString("keywords", item.optString("tags", "")).trim().take(160), item.optString("description", "").trim().take(160), item.optString("aliases", "").trim().take(120)))
        }
      }
    } catch (e: Exception) {
    }
    // Duplicates by character keep their first occurrence in input order.
    return rows.distinctBy { it.emoji }
  }

  /**
   * All fields are plain strings. Keywords and aliases are held as single space-separated strings,
   * not lists.
   */
  data class EmojiEntry(val emoji: String, val name: String, val category: String, val keywords: String, val description: String, val aliases: String)
}
