// Stand-in for the dataset server emoji.data.example, which can't be had here. It serves
// https://emoji.data.example/api/emojidata.json from 127.0.0.1:443 with the self-signed
// certificate the build makes in target/ (clients map the host with stubs/hosts and trust the
// certificate; see the README). Other paths answer 404.
package app.core

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class EmojiDataServer(
  @Volatile var body: ByteArray,
  private val keyStore: String = System.getProperty("javax.net.ssl.trustStore"),
  private val password: String = System.getProperty("javax.net.ssl.trustStorePassword")
) {
  /** Tests set these to answer with another status or headers (e.g. 302 with a Location). */
  @Volatile var status = 200
  @Volatile var headers = emptyMap<String, String>()

  /** Sends the body chunked instead of with a Content-Length. */
  @Volatile var chunked = false
  private var server: HttpsServer? = null

  fun start(): EmojiDataServer {
    val store = KeyStore.getInstance("PKCS12")
    File(keyStore).inputStream().use { store.load(it, password.toCharArray()) }
    val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
    keys.init(store, password.toCharArray())
    val tls = SSLContext.getInstance("TLS")
    tls.init(keys.keyManagers, null, null)
    server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
      httpsConfigurator = HttpsConfigurator(tls)
      createContext("/") { exchange ->
        try {
          val found = exchange.requestURI.path == "/api/emojidata.json"
          val bytes = if (found) body else ByteArray(0)
          if (found) headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
          exchange.responseHeaders.add("Content-Type", "application/json")
          exchange.sendResponseHeaders(if (found) status else 404, if (chunked) 0 else if (bytes.isEmpty()) -1 else bytes.size.toLong())
          exchange.responseBody.write(bytes)
        } catch (_: IOException) {
          // The client hung up, e.g. on a body over its size cap.
        } finally {
          exchange.close()
        }
      }
      start()
    }
    return this
  }

  fun stop() {
    server?.stop(0)
  }

  companion object {
    @JvmStatic
    fun main(args: Array<String>) {
      EmojiDataServer(File(args[0]).readBytes()).start()
      println("Serving ${args[0]} at https://emoji.data.example/api/emojidata.json (127.0.0.1:443)")
    }
  }
}
