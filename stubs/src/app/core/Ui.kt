// Stand-in for Compose UI, foundation layout, Material (text, surface, divider, text field) and
// the Material icon builders under the renamed names that AppSettings.java and
// PrivacyInfoContent.java call. No drawing: a column or row is a LinearLayout, text a TextView,
// a surface a coloured container, a divider a thin coloured View, an icon a small solid shape in
// its tint, a text field an EditText; a clickable modifier is a click listener.
package app.core

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** Padding, size and fill in dp, a background with corner radius and border, a click action. */
open class Modifier(
  @JvmField val padding: Float = 0f,
  @JvmField val fill: Boolean = false,
  @JvmField val weight: Float = 0f,
  @JvmField val size: Float = 0f,
  @JvmField val height: Float = 0f,
  @JvmField val color: Long = 0L,
  @JvmField val radius: Float = 0f,
  @JvmField val border: BorderSpec? = null,
  @JvmField val onClick: (() -> Unit)? = null
) {
  fun then(other: Modifier) = Modifier(padding + other.padding, fill || other.fill, maxOf(weight, other.weight), maxOf(size, other.size), maxOf(height, other.height),
    if (other.color != 0L) other.color else color, maxOf(radius, other.radius), other.border ?: border, other.onClick ?: onClick)

  fun applyTo(view: View) {
    val density = view.resources.displayMetrics.density
    val px = (padding * density).toInt()
    view.setPadding(px, px, px, px)
    val fill = color.toInt()
    if (color != 0L || border != null) {
      view.background = GradientDrawable().apply {
        setColor(fill)
        cornerRadius = radius * density
        border?.let { setStroke((it.width * density).toInt(), it.color.toInt()) }
      }
    }
    onClick?.let { action -> view.setOnClickListener { action() } }
  }
}

object EmptyModifier : Modifier()

object FillModifier : Modifier(fill = true)

/**
 * The fill argument is ignored in this stub, unlike Compose's weight modifier, where fill set to
 * false lets the child take less than its share of the row or column.
 */
class WeightModifier(weight: Float, fill: Boolean) : Modifier(weight = weight)

class BorderSpec(@JvmField val width: Float, @JvmField val color: Long)

/** The Modifier companion: starts a chain. */
open class StyleBase {
  fun apply(border: BorderSpec) = Modifier(fill = true, border = border)
}

/** A rounded corner shape. */
class Shapes(@JvmField val radius: Float) {
  companion object {
    @JvmStatic fun rounded(radius: Float) = Shapes(radius)
  }
}

class HorizontalAlignment(@JvmField val gravity: Int)

class VerticalAlignment(@JvmField val gravity: Int)

object Alignments {
  @JvmField val start = HorizontalAlignment(Gravity.START)
  @JvmField val centerHorizontally = HorizontalAlignment(Gravity.CENTER_HORIZONTAL)
  @JvmField val centerVertically = VerticalAlignment(Gravity.CENTER_VERTICAL)
}

class SpacingAlignment(kind: Byte)

class SpacedArrangement(@JvmField val space: Float, alignment: SpacingAlignment)

open class ColumnMeasurePolicy(@JvmField val spacing: Float, @JvmField val gravity: Int, @JvmField val vertical: Boolean = true)

class RowMeasurePolicy(spacing: Float, gravity: Int) : ColumnMeasurePolicy(spacing, gravity, false)

object ColumnPolicies {
  @JvmStatic fun create(arrangement: SpacedArrangement, alignment: HorizontalAlignment, composer: Composer, changed: Int) = ColumnMeasurePolicy(arrangement.space, alignment.gravity)
}

object RowPolicies {
  @JvmStatic fun create(arrangement: SpacedArrangement, alignment: VerticalAlignment, composer: Composer, changed: Int) = RowMeasurePolicy(arrangement.space, alignment.gravity)
}

object LayoutUtils {
  @JvmField val top = SpacedArrangement(0f, SpacingAlignment(0))
  /**
   * Returns the modifier unchanged in this stub, unlike Compose's modifier materialization, which
   * expands composed modifiers against the composer.
   */
  @JvmStatic fun materialize(composer: Composer, modifier: Modifier) = modifier
}

fun interface NodeFactory {
  fun create(context: android.content.Context): View
}

fun interface NodeSetter {
  fun set(node: Group, value: Any?)
}

fun interface NodeUpdate {
  fun update(node: Group)
}

object UiNodeOps {
  @JvmField val constructor = NodeFactory { LinearLayout(it) }
  @JvmField val setMeasurePolicy = NodeSetter { node, value ->
    val policy = value as ColumnMeasurePolicy
    node.policy = policy
    (node.view as LinearLayout).apply {
      orientation = if (policy.vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
      gravity = policy.gravity
    }
  }
  @JvmField val setLocals = NodeSetter { _, _ -> }
  @JvmField val setKeyHash = NodeSetter { _, _ -> }
  @JvmField val keyHashUpdate = NodeUpdate { }
  @JvmField val setModifier = NodeSetter { node, value ->
    node.modifier = value as Modifier
    value.applyTo(node.view!!)
  }
}

object ComposeOps {
  @JvmStatic fun set(value: Any?, setter: NodeSetter, composer: Composer) = setter.set(composer.currentNode, value)
  @JvmStatic fun update(composer: Composer, update: NodeUpdate) = update.update(composer.currentNode)
  /** A text size in sp. */
  @JvmStatic fun sp(value: Int) = value.toLong()
}

object NodeHelpers {
  @JvmStatic
  fun setKeyHash(hash: Int, composer: Composer, setter: NodeSetter, nodeComposer: Composer, update: NodeUpdate) {
    ComposeOps.set(hash, setter, composer)
    ComposeOps.update(nodeComposer, update)
  }
}

object ComposeUtils {
  @JvmStatic fun padding(modifier: Modifier, padding: Float) = modifier.then(Modifier(padding = padding))

  /** A horizontal line; thickness 0 means 1 dp. */
  @JvmStatic
  fun divider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int) =
    composer.node({ View(it) }, (modifier ?: FillModifier).then(Modifier(fill = true, height = if (thickness > 0) thickness else 1f, color = color)), {})

  /** A composable lambda: the block runs in a group of its own key. */
  @JvmStatic
  fun composableLambda(key: Int, block: (Any?, Any?, Any?) -> Any?, composer: Composer): (Any?, Any?, Any?) -> Any? = { scope, c, changed ->
    (c as Composer).startGroup(key)
    block.invoke(scope, c, changed)
    c.endGroup()
  }
}

class FontWeight(@JvmField val weight: Int) {
  companion object {
    @JvmField val semiBold = FontWeight(600)
    @JvmField val bold = FontWeight(700)
  }
}

class TextAlign(@JvmField val value: Int)

class TextStyle(@JvmField val fontSize: Long)

class Typography {
  @JvmField val headline = TextStyle(22)
  @JvmField val title = TextStyle(17)
  @JvmField val body = TextStyle(14)
}

object TextComposables {
  /** Text with its colour and size (sp); 0 means the style's or the default. TextAlign 3 centres it. */
  @JvmStatic
  fun text(text: String, modifier: Modifier? = null, color: Long = 0L, fontSize: Long = 0L, fontWeight: FontWeight? = null, fontFamily: Any? = null, letterSpacing: Long = 0L, textAlign: TextAlign? = null,
           lineHeight: Long = 0L, overflow: Int = 0, softWrap: Boolean = true, maxLines: Int = 0, minLines: Int = 0, style: TextStyle? = null, composer: Composer, changed: Int = 0, changed1: Int = 0, defaults: Int = 0) =
    composer.node({ TextView(it) }, modifier, { view ->
      view as TextView
      // The fontFamily, letterSpacing, lineHeight, overflow, softWrap, maxLines and minLines
      // arguments are ignored in this stub, unlike Compose's Text, which applies them to the
      // laid-out text.
      view.text = text
      if (color != 0L) view.setTextColor(color.toInt())
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (if (fontSize != 0L) fontSize else style?.fontSize ?: 14L).toFloat())
      // Only two typefaces come out here: any weight of 600 or more gives the default bold face
      // and everything else the default face, so semiBold and bold look the same, unlike Compose,
      // which passes the exact weight to the font.
      view.typeface = if ((fontWeight?.weight ?: 400) >= 600) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
      view.gravity = if (textAlign?.value == 3) Gravity.CENTER_HORIZONTAL else Gravity.START
    })
}

/**
 * The contentColor and elevation arguments are ignored in this stub, unlike Compose's Material
 * Surface, which provides contentColor to its content and draws a shadow for its elevation.
 */
object SurfaceComposables {
  /** A container in color with the shape's corners; 0 leaves it clear. */
  @JvmStatic
  fun surface(modifier: Modifier?, shape: Shapes, color: Long, contentColor: Long, elevation: Float, border: BorderSpec?, content: (Any?, Any?, Any?) -> Any?, composer: Composer, changed: Int, defaults: Int) =
    composer.node(UiNodeOps.constructor, (modifier ?: EmptyModifier).then(Modifier(color = color, radius = shape.radius, border = border)),
      { (it as LinearLayout).orientation = LinearLayout.VERTICAL }) { content.invoke(null, composer, 0) }
}

object UiKit {
  @JvmStatic fun border(width: Float, color: Long) = BorderSpec(width, color)
  @JvmStatic fun composable(key: Int, block: (Any?, Any?, Any?) -> Any?, composer: Composer) = ComposeUtils.composableLambda(key, block, composer)
  @JvmStatic fun surface(modifier: Modifier, content: (Any?, Any?, Any?) -> Any?, composer: Composer, changed: Int) =
    SurfaceComposables.surface(modifier, Shapes(0f), 0L, 0L, 0f, null, content, composer, changed, 0)

  @JvmStatic
  fun column(composer: Composer, modifier: Modifier = FillModifier, spacing: Float = 0f, alignment: HorizontalAlignment = Alignments.start, content: () -> Unit) =
    composer.node(UiNodeOps.constructor, modifier, {}) {
      ComposeOps.set(ColumnPolicies.create(SpacedArrangement(spacing, SpacingAlignment(0)), alignment, composer, 0), UiNodeOps.setMeasurePolicy, composer)
      content()
    }

  @JvmStatic
  fun row(composer: Composer, modifier: Modifier = FillModifier, spacing: Float = 0f, content: () -> Unit) =
    composer.node(UiNodeOps.constructor, modifier, {}) {
      ComposeOps.set(RowPolicies.create(SpacedArrangement(spacing, SpacingAlignment(0)), Alignments.centerVertically, composer, 0), UiNodeOps.setMeasurePolicy, composer)
      content()
    }

  /** An icon: a solid round shape of size dp in its tint, described by the icon's name. */
  @JvmStatic
  fun icon(icon: VectorIcon, tint: Long, size: Float, composer: Composer) =
    composer.node({ View(it) }, Modifier(size = size, color = tint, radius = size / 2), { it.contentDescription = icon.name })

  /** A text field: typing calls onValueChange with the new text. */
  @JvmStatic
  fun textField(value: String, onValueChange: (String) -> Unit, hint: String, color: Long, composer: Composer) =
    composer.node({ context ->
      EditText(context).apply {
        addTextChangedListener(object : TextWatcher {
          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
          @Suppress("UNCHECKED_CAST")
          override fun afterTextChanged(s: Editable?) = (tag as (String) -> Unit)(s.toString())
        })
      }
    }, FillModifier, { view ->
      view as EditText
      view.tag = onValueChange
      if (view.text.toString() != value) view.setText(value)
      view.hint = hint
      view.setTextColor(color.toInt())
    })
}

object Colors {
  @JvmField val black = 0xFF000000L
  @JvmStatic fun withAlpha(alpha: Float, color: Long) = ((alpha * 255).toLong() shl 24) or (color and 0xFFFFFFL)
}

class SolidBrush(@JvmField val color: Long)

class VectorIcon(@JvmField val name: String, @JvmField val paths: List<Pair<List<*>, SolidBrush>>)

class VectorIconBuilder(private val name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long, blendMode: Int, autoMirror: Boolean, defaults: Int) {
  private val paths = ArrayList<Pair<List<*>, SolidBrush>>()

  fun build() = VectorIcon(name, paths)

  companion object {
    @JvmStatic fun addPath(builder: VectorIconBuilder, nodes: List<*>, fill: SolidBrush) = builder.paths.add(nodes to fill)
  }
}

/** Records path commands as (command, coordinates). */
class PathBuilder(kind: Byte) {
  @JvmField val nodes = ArrayList<Pair<String, List<Float>>>()

  private fun add(command: String, vararg values: Float) = nodes.add(command to values.toList())

  fun moveTo(x: Float, y: Float) = add("M", x, y)
  fun lineTo(x: Float, y: Float) = add("L", x, y)
  fun lineToRelative(dx: Float, dy: Float) = add("l", dx, dy)
  fun horizontalLineTo(x: Float) = add("H", x)
  fun horizontalLineToRelative(dx: Float) = add("h", dx)
  fun verticalLineTo(y: Float) = add("V", y)
  fun verticalLineToRelative(dy: Float) = add("v", dy)
  fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = add("C", x1, y1, x2, y2, x3, y3)
  fun curveToRelative(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = add("c", x1, y1, x2, y2, x3, y3)
  fun reflectiveCurveTo(x2: Float, y2: Float, x3: Float, y3: Float) = add("S", x2, y2, x3, y3)
  fun reflectiveCurveToRelative(x2: Float, y2: Float, x3: Float, y3: Float) = add("s", x2, y2, x3, y3)
  fun close() = add("Z")
}

/** Material icon caches, built on first use. */
object PrivacyIcons {
  @JvmField var privacyTip: VectorIcon? = null
}

object SecurityIcons {
  @JvmField var gppGood: VectorIcon? = null
  @JvmField var enhancedEncryption: VectorIcon? = null
  @JvmField var lockPerson: VectorIcon? = null
}

object VerifiedIcons {
  @JvmField var verifiedUser: VectorIcon? = null
}
