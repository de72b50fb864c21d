/*
 * Prints the texts of the Browser, History and Settings tabs in turn after starting MainActivity,
 * asserting nothing; it fails only if the start or a click does.
 */
package app.core

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app: MainActivity under Robolectric, printing what its screen shows. `mvn -q test -Dtest=StartApp` */
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    val screen = ScreenDriver.start()
    for (tab in listOf("Browser", "History", "Settings")) {
      ScreenDriver.click(screen, tab)
      println("== $tab ==\n" + ScreenDriver.texts(ScreenDriver.root(screen)).joinToString("\n"))
    }
  }
}
