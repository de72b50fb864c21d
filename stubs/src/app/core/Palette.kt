// Stand-in for Material's colour scheme (ColorScheme, lightColorScheme/darkColorScheme) and its
// dynamic tonal palette, under the renamed names that AppSettings.java calls. Colours are longs
// holding an ARGB int; 0L means unspecified.
package app.core

import android.content.Context

/**
 * The 48 colours of a colour scheme in the order of its constructor: primary, onPrimary,
 * primaryContainer, onPrimaryContainer, inversePrimary, the same five less inverse for secondary
 * and tertiary, background (13), onBackground, surface (15), onSurface, surfaceVariant (17),
 * onSurfaceVariant, surfaceTint, inverseSurface, inverseOnSurface, four error colours, outline
 * (26), outlineVariant, scrim, surfaceBright, surfaceContainer (30), -High, -Highest, -Low (33),
 * -Lowest (34), surfaceDim, then the twelve fixed colours.
 */
class Palette(private val tones: LongArray) {
  val primary get() = tones[0]
  val onPrimary get() = tones[1]
  val onSurface get() = tones[16]
  val onSurfaceVariant get() = tones[18]
  val outlineVariant get() = tones[27]
  @JvmField val backgroundTone = tones[13]
  @JvmField val outlineTone = tones[26]
  @JvmField val midTone = tones[30]
  @JvmField val highTone = tones[31]
  @JvmField val lowTone = tones[33]
  @JvmField val lowestTone = tones[34]

  companion object {
    /** A copy with surface, surfaceVariant, surfaceContainer, background, -Low and -High replaced. */
    @JvmStatic
    fun withTones(palette: Palette, surface: Long, surfaceVariant: Long, container: Long, background: Long, low: Long, high: Long) =
      Palette(palette.tones.copyOf().also {
        it[15] = surface
        it[17] = surfaceVariant
        it[30] = container
        it[13] = background
        it[33] = low
        it[31] = high
      })
  }
}

/**
 * Material's own darkColorScheme and lightColorScheme fill each omitted colour with its baseline
 * default instead; here the trailing mask and marker are simply cut off by copyOf(48).
 */
object PaletteBuilder {
  /** The 48 colours in order, then the defaults mask and a marker; defaulted colours stay unspecified. */
  @JvmStatic fun darkPalette(vararg tones: Long) = Palette(tones.copyOf(48))
  @JvmStatic fun lightPalette(vararg tones: Long) = Palette(tones.copyOf(48))
}

/**
 * Tones 0 to 100 of the system's accent and neutral palettes, read from the system_accent1..3 and
 * system_neutral1..2 colour resources; a tone between two resources is blended from them.
 */
class TonalPalette(private val context: Context) {

  /**
   * In-between tones are blended per ARGB channel, unlike Material's dynamic palette, which
   * derives such neutral tones by setting luminance, so these colours can differ; neutral4 lies
   * 0.4 of the way from shade 1000 (tone 0) to shade 900 (tone 10).
   */
  private fun tone(group: String, tone: Int): Long {
    val i = STOPS.indexOfLast { it <= tone }
    if (STOPS[i] == tone) return shade(group, SHADES[i])
    val f = (tone - STOPS[i]).toFloat() / (STOPS[i + 1] - STOPS[i])
    val a = shade(group, SHADES[i])
    val b = shade(group, SHADES[i + 1])
    return (0 until 32 step 8).fold(0L) { acc, s -> acc or (((a shr s and 255) * (1 - f) + (b shr s and 255) * f).toLong() shl s) }
  }

  private fun shade(group: String, shade: Int) =
    PlatformUtils.systemColor(context, context.resources.getIdentifier("system_${group}_$shade", "color", "android"))

  @JvmField val primary10 = tone("accent1", 10)
  @JvmField val primary20 = tone("accent1", 20)
  @JvmField val primary30 = tone("accent1", 30)
  @JvmField val primary40 = tone("accent1", 40)
  @JvmField val primary80 = tone("accent1", 80)
  @JvmField val primary90 = tone("accent1", 90)
  @JvmField val primary100 = tone("accent1", 100)
  @JvmField val secondary10 = tone("accent2", 10)
  @JvmField val secondary20 = tone("accent2", 20)
  @JvmField val secondary30 = tone("accent2", 30)
  @JvmField val secondary40 = tone("accent2", 40)
  @JvmField val secondary80 = tone("accent2", 80)
  @JvmField val secondary90 = tone("accent2", 90)
  @JvmField val secondary100 = tone("accent2", 100)
  @JvmField val tertiary10 = tone("accent3", 10)
  @JvmField val tertiary20 = tone("accent3", 20)
  @JvmField val tertiary30 = tone("accent3", 30)
  @JvmField val tertiary40 = tone("accent3", 40)
  @JvmField val tertiary80 = tone("accent3", 80)
  @JvmField val tertiary90 = tone("accent3", 90)
  @JvmField val tertiary100 = tone("accent3", 100)
  @JvmField val neutral0 = tone("neutral1", 0)
  @JvmField val neutral4 = tone("neutral1", 4)
  @JvmField val neutral6 = tone("neutral1", 6)
  @JvmField val neutral10 = tone("neutral1", 10)
  @JvmField val neutral12 = tone("neutral1", 12)
  @JvmField val neutral17 = tone("neutral1", 17)
  @JvmField val neutral20 = tone("neutral1", 20)
  @JvmField val neutral22 = tone("neutral1", 22)
  @JvmField val neutral24 = tone("neutral1", 24)
  @JvmField val neutral87 = tone("neutral1", 87)
  @JvmField val neutral90 = tone("neutral1", 90)
  @JvmField val neutral92 = tone("neutral1", 92)
  @JvmField val neutral94 = tone("neutral1", 94)
  @JvmField val neutral95 = tone("neutral1", 95)
  @JvmField val neutral96 = tone("neutral1", 96)
  @JvmField val neutral98 = tone("neutral1", 98)
  @JvmField val neutral100 = tone("neutral1", 100)
  @JvmField val neutralVariant30 = tone("neutral2", 30)
  @JvmField val neutralVariant50 = tone("neutral2", 50)
  @JvmField val neutralVariant60 = tone("neutral2", 60)
  @JvmField val neutralVariant80 = tone("neutral2", 80)

  private companion object {
    val STOPS = intArrayOf(0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 95, 99, 100)
    val SHADES = intArrayOf(1000, 900, 800, 700, 600, 500, 400, 300, 200, 100, 50, 10, 0)
  }
}

object DynamicColors {
  @JvmStatic fun paletteFor(context: Context) = TonalPalette(context)
}
