/*
 * Supplies the shared building blocks of the settings screen: badges, icon rows, cards and chips
 * coloured from the ThemeColors found in the composition, plus the version badge and the app's
 * icons. Each composable reads its colours through localColors at call time, so whatever a caller
 * provides around it wins over the light default.
 */
package app.core

object SettingsComponents {
  /** The colours that cards, rows and badges use; the screen provides its own. */
  @JvmField val localColors = CompositionLocal { ThemeColors(Palettes.light) }

  /**
   * Returns the nearest provided ThemeColors, or the light default when none is provided.
   */
  private fun colors(composer: Composer) = composer.consume(localColors) as ThemeColors

  /** The icon in the accent colour, centred on a faint accent square of size dp. */
  @JvmStatic
  fun iconBadge(icon: VectorIcon, size: Int, iconSize: Int, composer: Composer, changed: Int) {
    val accent = colors(composer).accent
    // The padding centres the icon: size 40 with iconSize 24 gives 8 on each side and a corner
    // radius of about 13.3.
    UiKit.column(composer, Modifier(size = size.toFloat(), padding = (size - iconSize) / 2f, radius = size / 3f, color = Colors.withAlpha(0.15f, accent))) {
      UiKit.icon(icon, accent, iconSize.toFloat(), composer)
    }
  }

  /** The icon beside a title over its body text. */
  @JvmStatic
  fun infoRow(icon: VectorIcon, title: String, body: String, composer: Composer, changed: Int) {
    val colors = colors(composer)
    val typography = composer.consume(TypographyLocals.typography) as Typography
    UiKit.row(composer, spacing = 12f) {
      UiKit.icon(icon, colors.accent, 22f, composer)
      UiKit.column(composer, WeightModifier(1f, true), 2f) {
        TextComposables.text(title, color = colors.primaryText, fontWeight = FontWeight.semiBold, style = typography.body, composer = composer)
        TextComposables.text(body, color = colors.secondaryText, style = typography.body, composer = composer)
      }
    }
  }

  /** A surface in color, or the palette's container colour when color is 0. */
  @JvmStatic
  fun card(modifier: Modifier?, shape: Shapes, color: Long, content: (Any?, Any?, Any?) -> Any?, composer: Composer, changed: Int) =
    SurfaceComposables.surface(modifier ?: FillModifier, shape, if (color != 0L) color else colors(composer).palette.midTone, 0L, 0f, null, content, composer, changed, 0)

  /** A rounded button; the selected one is filled with the accent colour. */
  @JvmStatic
  fun chip(label: String, selected: Boolean, composer: Composer, onClick: () -> Unit) {
    val colors = colors(composer)
    // Selected chips get the accent fill with onPrimary text, and others the midTone fill with
    // primary text, so selection shows in both fill and text colour.
    TextComposables.text(label, Modifier(padding = 8f, radius = 16f, color = if (selected) colors.accent else colors.palette.midTone, onClick = onClick),
      if (selected) colors.palette.onPrimary else colors.primaryText, composer = composer)
  }
}

/** The accent badge beside the app's name: its version. */
class BadgeContent(private val colors: ThemeColors, private val variant: Byte) : (Any?, Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    // The version text is fixed and drawn small and bold in onPrimary; p2 is the composer.
    TextComposables.text("v1.3.0", Modifier(padding = 4f), colors.palette.onPrimary, 11, FontWeight.bold, composer = p2 as Composer)
    return Unit
  }
}

object AppIcons {
  @JvmField var https: VectorIcon? = null

  /** The app's logo: a plain placeholder shape. */
  @JvmStatic fun logo() = VectorIcon("Logo", emptyList())
}
