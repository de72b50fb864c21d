/*
 * Downloads an emoji dataset over HTTPS, reads it into memory under a size cap, parses it, and
 * caches the raw bytes to a file if parsing yields at least one entry. Invoking the instance runs
 * these steps on the IO dispatcher. It returns a Result rather than throwing, except that
 * cancellation is rethrown. EmojiRepository's endpoint and network checks run first, and the
 * status code and host are checked before any body is read. Progress goes to the callback on the
 * main thread: it stays within 1..95 while reading and reaches 100 only after parsing and saving
 * succeed.
 */
package app.core

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EmojiCacheDownloader(
    private val context: Context,
    private val cacheFile: File,
    private val onProgress: (Int) -> Unit
) {
    suspend operator fun invoke(): Result<List<EmojiRepository.EmojiEntry>> = withContext(Dispatchers.IO) {
        var connection: HttpsURLConnection? = null
        if (!EmojiRepository.isEmojiApiUrlValid()) {
            return@withContext Result.failure(SecurityException("Untrusted API endpoint."))
        }
        if (!EmojiRepository.isUnmeteredConnected(context)) {
            return@withContext Result.failure(IOException("No internet connection available."))
        }

        // Every return from here on passes through the finally block, so an opened connection is
        // always disconnected.
        try {
            val url = URL("https://emoji.data.example/api/emojidata.json")
            connection = url.openConnection() as? HttpsURLConnection
                ?: return@withContext Result.failure(SecurityException("HTTPS connection required."))

            connection.apply {
                instanceFollowRedirects = false
                connectTimeout = 12000
                readTimeout = 18000
                useCaches = false
                requestMethod = "GET"
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", "EmojiClient-Android/1.3.0")
            }

            // Redirects are not followed, so a 3xx code shows up here and is rejected before the
            // general non-200 check. The host check then runs only for a 200 response.
            val responseCode = connection.responseCode
            when {
                responseCode in 300..399 ->
                    return@withContext Result.failure(SecurityException("HTTP redirect blocked for security."))
                responseCode != HttpsURLConnection.HTTP_OK ->
                    return@withContext Result.failure(IOException("Server returned HTTP $responseCode"))
                connection.url.host.lowercase(Locale.US) != "emoji.data.example" ->
                    return@withContext Result.failure(SecurityException("Unexpected host redirection."))
            }

            // contentLengthLong is -1 when the server sends no length, so this check passes and
            // only the stream cap below limits the size.
            val contentLength = connection.contentLengthLong
            if (contentLength > 10485760L) {
                return@withContext Result.failure(IOException("Dataset exceeds 10 MB limit."))
            }
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            var totalRead = 0L
            var lastReportedProgress = 0

            connection.inputStream.use { input ->
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    totalRead += read
                    // The cap is checked before writing, so the buffer never holds more than
                    // 10485760 bytes. Returning here still closes the stream through use.
                    if (totalRead > 10485760L) {
                        return@withContext Result.failure(IOException("Dataset stream exceeded 10 MB safety cap."))
                    }
                    output.write(buffer, 0, read)
                    // Download progress stays within 1..95 until the data has been parsed and saved
                    if (contentLength > 0) {
                        // For example, 500 of 1000 bytes gives 500 * 95 / 1000 = 47. Early chunks
                        // that compute to 0 are raised to 1.
                        val progress = ((totalRead * 95 / contentLength).toInt()).coerceIn(1, 95)
                        // A report is sent only when the value rises, so the main thread gets at
                        // most 95 calls during the download.
                        if (progress > lastReportedProgress) {
                            lastReportedProgress = progress
                            withContext(Dispatchers.Main) { onProgress(progress) }
                        }
                    }
                }
            }

            val jsonBytes = output.toByteArray()
            val jsonString = String(jsonBytes, Charsets.UTF_8)
            val parsedEmojis = withContext(Dispatchers.Default) {
                EmojiRepository.parseEmojiJson(jsonString)
            }
            if (parsedEmojis.isEmpty()) {
                return@withContext Result.failure(IOException("Downloaded dataset contained no valid emojis."))
            }

            // Writing to a temporary file and then renaming it keeps a partly written dataset from
            // replacing the cache. If the rename fails, the cache file is overwritten directly and
            // the temporary file is deleted.
            val tempFile = File(context.filesDir, "emojis_cache.json.tmp")
            FileOutputStream(tempFile).use { fos ->
                fos.write(jsonBytes)
            }
            if (!tempFile.renameTo(cacheFile)) {
                FileOutputStream(cacheFile).use { fos ->
                    fos.write(jsonBytes)
                }
                tempFile.delete()
            }

            withContext(Dispatchers.Main) { onProgress(100) }
            Result.success(parsedEmojis)
        } catch (e: CancellationException) {
            throw e
        } catch (_: UnknownHostException) {
            Result.failure(IOException("Unable to reach emoji server. Check your connection."))
        } catch (_: SocketTimeoutException) {
            Result.failure(IOException("Connection timed out while downloading dataset."))
        } catch (_: SSLException) {
            Result.failure(SecurityException("TLS certificate verification failed."))
        } catch (e: Exception) {
            Result.failure(IOException(e.message ?: "Unable to download emoji database."))
        } finally {
            connection?.disconnect()
        }
    }
}
