// Stand-in for the Compose runtime under the renamed names that AppSettings.java and
// PrivacyInfoContent.java call: the composer and its slots, composition locals, state, effects,
// saved state and the snackbar host state. It is no real Compose: remembered values, changed
// checks and effects are kept by position inside keyed groups; any state write recomposes the
// whole screen once on the main looper; after each composition the nodes are plain Android views.
package app.core

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EmptyMarker

object ComposerConstants {
  @JvmField val EMPTY = EmptyMarker()
}

/** A remembered value that stops when it leaves the composition. */
interface Forgettable {
  fun forget()
}

class RestartScope {
  @JvmField var block: ((Composer) -> Unit)? = null
}

class CompositionLocal(private val default: () -> Any?) {
  fun defaultValue() = default()
}

class LocalValues(@JvmField val values: Map<CompositionLocal, Any?>)

object AndroidLocals {
  /**
   * A context or view that was never provided reads as null here, and a configuration as a blank
   * Configuration(), unlike Compose, whose LocalContext, LocalView and LocalConfiguration throw.
   */
  @JvmField val localContext = CompositionLocal { null }
  @JvmField val localConfiguration = CompositionLocal { Configuration() }
  @JvmField val localView = CompositionLocal { null }
}

object UiLocals {
  @JvmField val localFeedbackHost = CompositionLocal { null }
}

object TypographyLocals {
  @JvmField val typography = CompositionLocal { Typography() }
}

/** A keyed group: its slots, child groups and, for a node, its view. */
class Group(val key: Int) {
  val slots = ArrayList<Any?>()
  val children = ArrayList<Group>()
  val owned = ArrayList<Forgettable>()
  var view: View? = null
  var modifier: Modifier = EmptyModifier
  var policy: ColumnMeasurePolicy? = null

  fun forget() {
    owned.forEach { it.forget() }
    children.forEach { it.forget() }
  }
}

open class Composer(@JvmField val context: android.content.Context) {
  @JvmField var inserting = false
  @JvmField var compoundKeyHash = 0L
  protected val root = Group(0)
  internal val afterComposition = ArrayList<() -> Any?>()
  protected var rootRestart: RestartScope? = null
  protected var restored: Bundle? = null
  protected val saveable = HashMap<String, MutableValue>()
  private var locals = mapOf<CompositionLocal, Any?>()

  private class Frame(val group: Group, val inserting: Boolean, val hash: Long) {
    var slot = 0
    var child = 0
  }

  private val frames = ArrayList<Frame>()
  private val frame get() = frames.last()
  val currentNode: Group get() = frame.group

  protected fun composeRoot(baseLocals: Map<CompositionLocal, Any?>, body: () -> Unit) {
    locals = baseLocals
    frames.add(Frame(root, root.children.isEmpty(), 0))
    body()
    endGroup()
  }

  fun startGroup(key: Int) {
    val f = frame
    var group = f.group.children.getOrNull(f.child)
    val fresh = group?.key != key
    if (fresh) {
      group?.forget()
      val created = Group(key)
      if (group == null) f.group.children.add(created) else f.group.children[f.child] = created
      group = created
    }
    f.child++
    frames.add(Frame(group!!, fresh || f.inserting, f.hash * 31 + key * 17 + f.child))
    inserting = frame.inserting
    compoundKeyHash = frame.hash
  }

  fun endGroup() {
    val f = frames.removeAt(frames.size - 1)
    while (f.group.children.size > f.child) f.group.children.removeAt(f.group.children.size - 1).forget()
    while (f.group.slots.size > f.slot) f.group.slots.removeAt(f.group.slots.size - 1)
    if (frames.isNotEmpty()) {
      inserting = frame.inserting
      compoundKeyHash = frame.hash
    }
  }

  fun endRestartGroup(): RestartScope? {
    endGroup()
    // Only the outermost scope's block is kept and rerun; Compose instead reruns just the restart
    // groups whose state changed.
    return RestartScope().also { if (frames.size == 1) rootRestart = it }
  }

  /** Every group runs on every pass; nothing is skipped. */
  fun shouldExecute(parametersChanged: Int, execute: Boolean) = true

  fun skipToGroupEnd() {
    frame.slot = frame.group.slots.size
    frame.child = frame.group.children.size
  }

  fun rememberedValue(): Any? {
    val f = frame
    if (f.slot == f.group.slots.size) f.group.slots.add(ComposerConstants.EMPTY)
    return f.group.slots[f.slot++]
  }

  fun updateRememberedValue(value: Any?) {
    val group = frame.group
    val old = group.slots[frame.slot - 1]
    if (old !== value && old is Forgettable && group.owned.remove(old)) old.forget()
    if (value is Forgettable) group.owned.add(value)
    group.slots[frame.slot - 1] = value
  }

  private fun changedBy(value: Any?, same: (Any?) -> Boolean): Boolean {
    if (same(rememberedValue())) return false
    frame.group.slots[frame.slot - 1] = value
    return true
  }

  fun changed(value: Any?) = changedBy(value) { it == value }
  fun changedInstance(value: Any?) = changedBy(value) { it === value }
  fun changedInt(value: Int) = changed(value)
  fun changedBoolean(value: Boolean) = changed(value)

  fun startNode() = startGroup(125)
  fun createNode(factory: NodeFactory) {
    frame.group.view = factory.create(context)
  }
  fun useNode() {}
  fun end(isNode: Boolean) = endGroup()

  /** Emits one node: its view is made on insertion, then the modifier and update are applied. */
  fun node(factory: NodeFactory, modifier: Modifier?, update: (View) -> Unit, content: () -> Unit = {}) {
    startNode()
    if (inserting) createNode(factory) else useNode()
    UiNodeOps.setModifier.set(currentNode, modifier ?: EmptyModifier)
    update(currentNode.view!!)
    content()
    end(true)
  }

  fun consume(local: CompositionLocal): Any? = if (locals.containsKey(local)) locals[local] else local.defaultValue()
  fun currentLocals() = LocalValues(locals)

  fun provide(local: CompositionLocal, value: Any?, content: () -> Unit) {
    val outer = locals
    locals = locals + (local to value)
    try {
      content()
    } finally {
      locals = outer
    }
  }

  fun rememberSaved(init: () -> Any?): Any? {
    val key = "$compoundKeyHash/${frame.slot}"
    var value = rememberedValue()
    if (value === ComposerConstants.EMPTY) {
      // Only a MutableValue can be kept: init's result is cast to one, whereas rememberSaveable
      // saves any value its saver accepts.
      value = init.invoke() as MutableValue
      if (restored?.containsKey(key) == true) value.value = restored!!.get(key)
      updateRememberedValue(value)
    }
    saveable[key] = value as MutableValue
    return value
  }
}

/**
 * The composer of one activity's content. setContent composes it, shows its nodes as the
 * activity's views and recomposes after state writes; save keeps the saved values for recreation.
 */
class UiComposer private constructor(private val activity: Activity, saved: Bundle?, private val content: (UiComposer) -> Unit) : Composer(activity) {
  private val rootView = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
  private val handler = Handler(Looper.getMainLooper())
  private val scheduled = AtomicBoolean(false)
  private var disposed = false

  init {
    restored = saved
  }

  fun recompose() {
    scheduled.set(false)
    if (disposed) return
    val base = mapOf(AndroidLocals.localContext to activity, AndroidLocals.localConfiguration to activity.resources.configuration, AndroidLocals.localView to rootView, UiLocals.localFeedbackHost to FeedbackHostImpl(rootView))
    composeRoot(base) { rootRestart?.block?.invoke(this) ?: content(this) }
    sync(rootView, root)
    val effects = afterComposition.toList()
    afterComposition.clear()
    effects.forEach { it.invoke() }
  }

  private fun schedule() {
    if (!disposed && scheduled.compareAndSet(false, true)) handler.post { recompose() }
  }

  fun save(out: Bundle) {
    for ((key, state) in saveable) out.putSerializable(key, state.value as Serializable?)
  }

  fun dispose() {
    disposed = true
    live.remove(this)
    root.forget()
  }

  private fun nodes(group: Group, into: MutableList<Group>) {
    for (child in group.children) if (child.view != null) into.add(child) else nodes(child, into)
  }

  /** Makes the views of the group's nodes the children of parent, in order. */
  private fun sync(parent: ViewGroup, group: Group) {
    val kids = ArrayList<Group>()
    nodes(group, kids)
    if (parent.childCount != kids.size || kids.indices.any { parent.getChildAt(it) !== kids[it].view }) {
      parent.removeAllViews()
      for (kid in kids) {
        (kid.view!!.parent as? ViewGroup)?.removeView(kid.view)
        parent.addView(kid.view)
      }
    }
    val density = activity.resources.displayMetrics.density
    val vertical = (parent as? LinearLayout)?.orientation != LinearLayout.HORIZONTAL
    val spacing = ((group.policy?.spacing ?: 0f) * density).toInt()
    kids.forEachIndexed { index, kid ->
      val m = kid.modifier
      val width = when { m.size > 0 -> (m.size * density).toInt(); m.weight > 0 && !vertical -> 0; m.fill -> ViewGroup.LayoutParams.MATCH_PARENT; else -> ViewGroup.LayoutParams.WRAP_CONTENT }
      val height = if (m.size > 0 || m.height > 0) (maxOf(m.size, m.height) * density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
      kid.view!!.layoutParams = LinearLayout.LayoutParams(width, height, if (vertical) 0f else m.weight).apply {
        if (index > 0) if (vertical) topMargin = spacing else leftMargin = spacing
      }
      (kid.view as? ViewGroup)?.let { sync(it, kid) }
    }
  }

  companion object {
    private val live = CopyOnWriteArraySet<UiComposer>()

    /** Sets content as the activity's views, composing it now and after each state write. */
    @JvmStatic
    fun setContent(activity: Activity, saved: Bundle?, content: (UiComposer) -> Unit): UiComposer {
      val composer = UiComposer(activity, saved, content)
      activity.setContentView(ScrollView(activity).apply { addView(composer.rootView) })
      live.add(composer)
      composer.recompose()
      return composer
    }

    @JvmStatic
    fun invalidateAll() = live.forEach { it.schedule() }
  }
}

interface ValueState {
  val value: Any?
}

/** A state value; writing a new value schedules a recomposition. */
open class MutableValue(initial: Any?) : ValueState {
  @Volatile
  override var value: Any? = initial
    set(value) {
      if (field != value) {
        field = value
        UiComposer.invalidateAll()
      }
    }
}

class IntState(initial: Int) : MutableValue(initial) {
  var intValue: Int
    get() = value as Int
    set(value) {
      this.value = value
    }
}

object StateFactory {
  @JvmStatic fun stateOf(value: Any?) = MutableValue(value)
}

/**
 * The keys are ignored, so the value is never reset when they change, unlike rememberSaveable,
 * which reinitialises when its inputs change.
 */
object SaveableState {
  /** A remembered state whose value survives the activity's recreation. */
  @JvmStatic fun rememberSaved(keys: Array<Any?>, init: () -> Any?, composer: Composer) = composer.rememberSaved(init)
}

object StateCollector {
  /** The flow's latest value as state, starting from initial. */
  @JvmStatic
  fun collect(flow: Flow<*>, initial: Any?, composer: Composer): MutableValue {
    var state = composer.rememberedValue()
    if (state === ComposerConstants.EMPTY) {
      state = MutableValue(initial)
      composer.updateRememberedValue(state)
    }
    state as MutableValue
    Effects.launchedEffect(flow, { flow.collect { state.value = it } }, composer)
    return state
  }
}

object Effects {
  /**
   * A new scope on every call, never remembered or cancelled, unlike rememberCoroutineScope, which
   * keeps one scope for the composition and cancels it when forgotten.
   */
  @JvmStatic fun rememberScope(composer: Composer) = TaskScope(Job() + Dispatchers.Main)

  @JvmStatic fun launchedEffect(key: Any?, block: suspend (CoroutineScope) -> Any?, composer: Composer) = launchedEffectWithKeys(key, null, null, block, composer)

  /** Runs block on the main thread when first composed or when a key changes, cancelling the old run. */
  @JvmStatic
  fun launchedEffectWithKeys(key1: Any?, key2: Any?, key3: Any?, block: suspend (CoroutineScope) -> Any?, composer: Composer) {
    val changed = composer.changed(key1) or composer.changed(key2) or composer.changed(key3)
    if (composer.rememberedValue() === ComposerConstants.EMPTY || changed) {
      composer.updateRememberedValue(TaskScope(Job() + Dispatchers.Main).apply { launch { block.invoke(this) } })
    }
  }

  /** Runs block after each composition. */
  @JvmStatic
  fun sideEffect(block: () -> Any?, composer: Composer) {
    composer.afterComposition.add(block)
  }

  /**
   * The context argument is ignored, unlike kotlinx launch, which runs the block with it added to
   * the scope's context.
   */
  @JvmStatic fun launch(scope: CoroutineScope, context: Any?, block: suspend (CoroutineScope) -> Any?, mask: Int) = scope.launch { block.invoke(this) }
}

/** A snackbar host state: shows one message at a time, each for four seconds. */
class MessageHostState {
  @JvmField val current = MutableValue(null)
  private val lock = Mutex()

  suspend fun show(message: String) = lock.withLock {
    current.value = message
    try {
      delay(4000)
    } finally {
      current.value = null
    }
  }
}

interface FeedbackHost

/** Haptic feedback on the view. */
class FeedbackHostImpl(private val view: View) : FeedbackHost {
  fun perform(type: Int) {
    view.performHapticFeedback(type)
  }
}
