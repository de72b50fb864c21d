/*
 * Defines the selectable themes, the three fixed palettes, and the colour roles read from a
 * palette. ThemeOption labels are what the store keeps and what the theme chips show, and
 * ThemeColors names the palette colours that text, dividers and accents draw with.
 */
package app.core

import android.os.Build

enum class ThemeOption(@JvmField val label: String) {
  SYSTEM("System"),
  LIGHT("Light"),
  DARK("Dark"),
  AMOLED("AMOLED"),
  WALLPAPER("Wallpaper");

  /** Wallpaper colours need API 31. */
  fun isAvailable() = this != WALLPAPER || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

  companion object {
    /**
     * The order here is the order of the theme chips.
     */
    @JvmField val ENTRIES: List<ThemeOption> = entries
  }
}

/** The app's fixed palettes, and the start of its modifier chains. */
object Palettes {
  @JvmField val base = StyleBase()
  @JvmField val light = palette(0xFF3949ABL, 0xFFFFFFFFL, 0xFFF7F7FBL, 0xFF1B1B21L, 0xFF4A4A57L, 0xFF777683L, 0xFFD6D5E0L, 0xFFECECF4L)
  @JvmField val dark = palette(0xFF9FA8FFL, 0xFF101563L, 0xFF131318L, 0xFFE4E1E9L, 0xFFC6C5D0L, 0xFF90909AL, 0xFF46464FL, 0xFF1F1F25L)
  @JvmField val amoled = palette(0xFF9FA8FFL, 0xFF101563L, 0xFF000000L, 0xFFE4E1E9L, 0xFFC6C5D0L, 0xFF90909AL, 0xFF3A3A42L, 0xFF121216L)

  private fun palette(primary: Long, onPrimary: Long, background: Long, onSurface: Long, onSurfaceVariant: Long, outline: Long, outlineVariant: Long, container: Long): Palette {
    // Only the listed slots are set and the rest stay 0; background and onSurface each fill two
    // slots before the array is spread into PaletteBuilder.lightPalette.
    val tones = LongArray(48)
    tones[0] = primary
    tones[1] = onPrimary
    tones[13] = background
    tones[14] = onSurface
    tones[15] = background
    tones[16] = onSurface
    tones[18] = onSurfaceVariant
    tones[26] = outline
    tones[27] = outlineVariant
    tones[30] = container
    return PaletteBuilder.lightPalette(*tones)
  }
}

/** The text, divider and accent colours of a palette. */
class ThemeColors(@JvmField val palette: Palette) {
  @JvmField val primaryText = palette.onSurface
  @JvmField val secondaryText = palette.onSurfaceVariant
  @JvmField val divider = palette.outlineVariant
  @JvmField val accent = palette.primary
}
