/*
 * Renders one of eight privacy-screen pieces from a single three-argument function, with the
 * branch picked by the stored variant byte: two centred empty-state placeholders, two security
 * sections, an app header, and three card wrappers. Each card wrapper builds a new instance of
 * this same class with the same colours and a content variant (4, 2 or 3), so the cards and their
 * contents share one class. Every branch reads the change flags, then either emits layout nodes
 * through the composer or skips its group. Emitting follows one fixed sequence: start a node,
 * create or reuse it, set its measure policy, locals, key hash and modifier, emit children, then
 * end it. Vector icons are built on first use and kept in static holder fields, so later calls
 * reuse them.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The first argument is never read. The second must be a Composer and the third a boxed Integer of
 * change flags. The result is always Unit.
 */
public final class PrivacyInfoContent implements Function3<Object, Object, Object, Object> {
    /**
     * Supplies the primary and secondary text colours, the divider colour and the accent colour.
     * It is handed unchanged to nested instances and badge content, so one palette covers a whole
     * card.
     */
    public final ThemeColors colors;
    /**
     * Selects the branch in invoke. Values 0 to 6 each have their own case. Any other byte,
     * including 7 and negative values, falls to the default card wrapper.
     */
    public final byte variant;

    /**
     * Stores both values without checks. A null themeColors is only noticed later, when a branch
     * reads a colour from it.
     */
    public PrivacyInfoContent(ThemeColors themeColors, byte b) {
        this.variant = b;
        this.colors = themeColors;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        // Hoisted once per call because several branches need the empty modifier for row nodes and
        // all of them return the same Unit.
        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
        Unit unit = Unit.INSTANCE;
        ThemeColors themeColors = this.colors;
        // Unboxing means a null or non-Integer third argument fails here, before any branch runs.
        int flags = (Integer) changedArg;
        // Each case casts the composer itself and returns Unit from inside the case, so no branch
        // falls through to the next.
        switch(this.variant) {
            case 0: {
                // Placeholder shown when a search has no results
                Composer composer = (Composer)composerArg;
                // The low bit and the pair of bits 0 and 4 decide the call. For flags 16, (16 &
                // 17) is 16, so the second argument is false. For flags 17 or 0, it is true. When
                // the composer declines, the else branch skips the whole group.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // Placeholder content sits inside 28 units of padding applied on top of the
                    // fill modifier.
                    Modifier padded = ComposeUtils.padding(FillModifier.INSTANCE, 28.0f);
                    HorizontalAlignment centered = Alignments.centerHorizontally;
                    // A column with 8 units between children, centred horizontally. The trailing
                    // 54 is passed through to ColumnPolicies.create as given.
                    ColumnMeasurePolicy columnPolicy = ColumnPolicies.create(new SpacedArrangement(8.0f, new SpacingAlignment((byte)0)), centered, composer, 54);
                    // Long.hashCode folds the 64-bit compound key into an int by XOR-ing its upper
                    // and lower 32 bits. That int is what the node stores as its key hash.
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    // Locals and the materialized modifier are captured before startNode, so they
                    // reflect the surrounding composition rather than the new node.
                    LocalValues locals = composer.currentLocals();
                    Modifier materialized = LayoutUtils.materialize(composer, padded);
                    NodeFactory factory = UiNodeOps.constructor;
                    // startNode must be paired with the end(true) below. A missing end would leave
                    // the node open and misplace every later sibling.
                    composer.startNode();
                    // On first composition a fresh node is built from the shared constructor. On
                    // recomposition the existing node at this slot is reused instead.
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    // The setters run in a fixed order: measure policy, locals, key hash (then the
                    // key-hash update), and modifier last.
                    ComposeOps.set(columnPolicy, UiNodeOps.setMeasurePolicy, composer);
                    ComposeOps.set(locals, UiNodeOps.setLocals, composer);
                    ComposeOps.set(keyHash, UiNodeOps.setKeyHash, composer);
                    ComposeOps.update(composer, UiNodeOps.keyHashUpdate);
                    ComposeOps.set(materialized, UiNodeOps.setModifier, composer);
                    // A large glyph sized with ComposeOps.sp(44). It has no explicit colour or
                    // style, so it takes whatever defaults TextComposables.text applies.
                    TextComposables.text("🔍", null, 0L, ComposeOps.sp(44), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                    CompositionLocal typographyLocal = TypographyLocals.typography;
                    // Typography is read from the composition local at the point of use, so a
                    // theme change reaches this title on the next recomposition.
                    TextStyle titleStyle = ((Typography)composer.consume(typographyLocal)).title;
                    FontWeight weight = FontWeight.semiBold;
                    // The title uses the primary text colour and semi-bold weight on top of the
                    // title style. The integer arguments are passed through to
                    // TextComposables.text as given.
                    TextComposables.text("No matching emoji found", null, themeColors.primaryText, 0L, weight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572870, 0, 131002);
                    TextStyle bodyStyle = ((Typography)composer.consume(typographyLocal)).body;
                    // The explanatory body line uses the secondary colour and an explicit
                    // TextAlign(3), unlike the title above it.
                    TextComposables.text("Try searching with different keywords or reset the category filter.", null, themeColors.secondaryText, 0L, null, null, 0L, new TextAlign(3), 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 130042);
                    // Closes the column opened by startNode. This placeholder emits a single node,
                    // so one end balances it.
                    composer.end(true);
                }
                else {
                    // Taken when shouldExecute returns false. The composer then skips to the end
                    // of this group and keeps its existing content.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                // Placeholder shown when the history is empty
                Composer composer = (Composer)composerArg;
                // Same flag test as the search placeholder. Flags 16 yields a false second
                // argument, while 0 or 17 yield true.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // Mirrors the search placeholder's layout exactly: 28 units of padding, a
                    // centred column and 8-unit spacing. Only the glyph, its size and the strings
                    // differ.
                    Modifier padded = ComposeUtils.padding(FillModifier.INSTANCE, 28.0f);
                    HorizontalAlignment centered = Alignments.centerHorizontally;
                    ColumnMeasurePolicy columnPolicy = ColumnPolicies.create(new SpacedArrangement(8.0f, new SpacingAlignment((byte)0)), centered, composer, 54);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues locals = composer.currentLocals();
                    Modifier materialized = LayoutUtils.materialize(composer, padded);
                    NodeFactory factory = UiNodeOps.constructor;
                    // One node is opened here and closed by the single end(true) further down.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    ComposeOps.set(columnPolicy, UiNodeOps.setMeasurePolicy, composer);
                    ComposeOps.set(locals, UiNodeOps.setLocals, composer);
                    ComposeOps.set(keyHash, UiNodeOps.setKeyHash, composer);
                    ComposeOps.update(composer, UiNodeOps.keyHashUpdate);
                    ComposeOps.set(materialized, UiNodeOps.setModifier, composer);
                    // This glyph is sized sp(46), slightly larger than the 44 used by the search
                    // placeholder.
                    TextComposables.text("🕒", null, 0L, ComposeOps.sp(46), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                    CompositionLocal typographyLocal = TypographyLocals.typography;
                    TextStyle titleStyle = ((Typography)composer.consume(typographyLocal)).title;
                    FontWeight weight = FontWeight.semiBold;
                    // Title and body follow the same colour and style split as the search
                    // placeholder.
                    TextComposables.text("History is empty", null, themeColors.primaryText, 0L, weight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572870, 0, 131002);
                    TextStyle bodyStyle = ((Typography)composer.consume(typographyLocal)).body;
                    TextComposables.text("Tap any emoji in the Browser tab to copy it securely and save it here.", null, themeColors.secondaryText, 0L, null, null, 0L, new TextAlign(3), 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 130042);
                    // Closes the only node this branch opened.
                    composer.end(true);
                }
                else {
                    // When skipped, the composer leaves the previously emitted placeholder in
                    // place.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                // Transport security section
                Composer composer = (Composer)composerArg;
                // Same flag test as the other branches. Only the emitted tree differs.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // Section cards use 18 units of padding, less than the placeholders' 28.
                    Modifier padded = ComposeUtils.padding(FillModifier.INSTANCE, 18.0f);
                    SpacedArrangement spacing = new SpacedArrangement(12.0f, new SpacingAlignment((byte)0));
                    HorizontalAlignment start = Alignments.start;
                    // The outer column is start-aligned with 12 units between its children. Its
                    // children are the heading row, the dividers and the two info rows.
                    ColumnMeasurePolicy columnPolicy = ColumnPolicies.create(spacing, start, composer, 6);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues locals = composer.currentLocals();
                    Modifier materialized = LayoutUtils.materialize(composer, padded);
                    NodeFactory factory = UiNodeOps.constructor;
                    // Opens the outer column. It stays open until the final end(true) of this
                    // branch, after both info rows.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    // The setter and update objects are kept in locals so the nested row and text
                    // column below reuse the exact same instances.
                    NodeSetter measurePolicySetter = UiNodeOps.setMeasurePolicy;
                    ComposeOps.set(columnPolicy, measurePolicySetter, composer);
                    NodeSetter localsSetter = UiNodeOps.setLocals;
                    ComposeOps.set(locals, localsSetter, composer);
                    NodeSetter keyHashSetter = UiNodeOps.setKeyHash;
                    ComposeOps.set(keyHash, keyHashSetter, composer);
                    NodeUpdate keyHashUpdate = UiNodeOps.keyHashUpdate;
                    ComposeOps.update(composer, keyHashUpdate);
                    NodeSetter modifierSetter = UiNodeOps.setModifier;
                    ComposeOps.set(materialized, modifierSetter, composer);
                    VerticalAlignment centerVertically = Alignments.centerVertically;
                    // The heading row places the badge and the text column side by side,
                    // vertically centred, with 12 units between them.
                    RowMeasurePolicy rowPolicy = RowPolicies.create(new SpacedArrangement(12.0f, new SpacingAlignment((byte)0)), centerVertically, composer, 54);
                    int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues rowLocals = composer.currentLocals();
                    // The row gets only the empty modifier. Its padding comes from the outer
                    // column.
                    Modifier rowModifier = LayoutUtils.materialize(composer, emptyModifier);
                    // Second open node, nested inside the column. It is closed by the first of the
                    // two consecutive end(true) calls below the texts.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    ComposeOps.set(rowPolicy, measurePolicySetter, composer);
                    ComposeOps.set(rowLocals, localsSetter, composer);
                    // Takes the place of the separate set and update pair used for the outer node,
                    // using the same key-hash setter and update objects.
                    NodeHelpers.setKeyHash(rowKeyHash, composer, keyHashSetter, composer, keyHashUpdate);
                    ComposeOps.set(rowModifier, modifierSetter, composer);
                    // The icon holder field is null until the first call. That call builds the
                    // vector icon and stores it, so later compositions skip the path construction.
                    VectorIcon privacyTip = PrivacyIcons.privacyTip;
                    if(privacyTip == null) {
                        // A 24 by 24 vector named after the icon. The remaining arguments are
                        // passed to the builder as given.
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.PrivacyTip", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidBrush brush = new SolidBrush(Colors.black);
                        // Each close() ends one subpath, so this path holds three closed shapes
                        // before it is added.
                        PathBuilder path = new PathBuilder((byte)21);
                        path.moveTo(12.0f, 1.0f);
                        path.lineTo(3.0f, 5.0f);
                        path.verticalLineToRelative(6.0f);
                        path.curveToRelative(0.0f, 5.55f, 3.84f, 10.74f, 9.0f, 12.0f);
                        path.curveToRelative(5.16f, -1.26f, 9.0f, -6.45f, 9.0f, -12.0f);
                        path.verticalLineTo(5.0f);
                        path.lineTo(12.0f, 1.0f);
                        path.lineTo(12.0f, 1.0f);
                        path.close();
                        path.moveTo(11.0f, 7.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(2.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineTo(7.0f);
                        path.close();
                        path.moveTo(11.0f, 11.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(6.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineTo(11.0f);
                        path.close();
                        // The path's nodes are added with a solid black brush. How the badge tints
                        // the icon is decided inside SettingsComponents.iconBadge.
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        privacyTip = builder.build();
                        // Storing the built icon is what makes the null check above succeed only
                        // once per holder field.
                        PrivacyIcons.privacyTip = privacyTip;
                    }
                    // The two integers 42 and 22 and the final 432 are passed straight to
                    // iconBadge.
                    SettingsComponents.iconBadge(privacyTip, 42, 22, composer, 432);
                    // The weight modifier is materialized as the text column's modifier, so the
                    // column is laid out with weight 1.0 inside the row.
                    WeightModifier weight = new WeightModifier(1.0f, true);
                    // The text column uses the top arrangement with no spacing, so the title and
                    // subtitle sit directly on top of each other.
                    ColumnMeasurePolicy textPolicy = ColumnPolicies.create(LayoutUtils.top, start, composer, 0);
                    int textKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues textLocals = composer.currentLocals();
                    Modifier textModifier = LayoutUtils.materialize(composer, weight);
                    // Third open node, nested in the row. It is closed by the first end(true)
                    // after the two texts.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    ComposeOps.set(textPolicy, measurePolicySetter, composer);
                    ComposeOps.set(textLocals, localsSetter, composer);
                    NodeHelpers.setKeyHash(textKeyHash, composer, keyHashSetter, composer, keyHashUpdate);
                    ComposeOps.set(textModifier, modifierSetter, composer);
                    CompositionLocal typographyLocal = TypographyLocals.typography;
                    TextStyle titleStyle = ((Typography)composer.consume(typographyLocal)).title;
                    FontWeight fontWeight = FontWeight.semiBold;
                    // The section heading reads a semi-bold title style and uses the primary
                    // colour.
                    TextComposables.text("HTTPS Transport & Zero Tracking", null, themeColors.primaryText, 0L, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572870, 0, 131002);
                    TextStyle bodyStyle = ((Typography)composer.consume(typographyLocal)).body;
                    // The subtitle keeps the default alignment, unlike the centred-style body used
                    // in the placeholders.
                    TextComposables.text("Encrypted dataset sync with zero third-party SDKs", null, themeColors.secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066);
                    // The first end closes the text column and the second closes the heading row.
                    // The outer column stays open so the divider and info rows become its
                    // children.
                    composer.end(true);
                    composer.end(true);
                    // Full-strength divider colour between the heading row and the first info row.
                    ComposeUtils.divider(null, 0.0f, themeColors.divider, composer, 0);
                    // Same build-once pattern as above, with a separate holder field per icon.
                    VectorIcon https = AppIcons.https;
                    if(https == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.Https", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidBrush brush = new SolidBrush(Colors.black);
                        PathBuilder path = new PathBuilder((byte)21);
                        // Each subpath is closed before the next moveTo, so the icon is a set of
                        // separate filled outlines.
                        path.moveTo(18.0f, 8.0f);
                        path.horizontalLineToRelative(-1.0f);
                        path.lineTo(17.0f, 6.0f);
                        path.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
                        path.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f);
                        path.verticalLineToRelative(2.0f);
                        path.lineTo(6.0f, 8.0f);
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.verticalLineToRelative(10.0f);
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        path.horizontalLineToRelative(12.0f);
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.lineTo(20.0f, 10.0f);
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        path.close();
                        path.moveTo(12.0f, 17.0f);
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
                        path.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f);
                        path.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f);
                        path.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f);
                        path.close();
                        path.moveTo(15.1f, 8.0f);
                        path.lineTo(8.9f, 8.0f);
                        path.lineTo(8.9f, 6.0f);
                        path.curveToRelative(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
                        path.curveToRelative(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        // Only one path is added, drawn with the same black brush pattern as the
                        // other icons.
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        https = builder.build();
                        AppIcons.https = https;
                    }
                    // infoRow receives the icon, a title and a description. The description text
                    // is display-only; this code does not enforce anything it describes.
                    SettingsComponents.infoRow(https, "Strict HTTPS & Host Pinning", "Cleartext HTTP is blocked system-wide. Dataset updates connect exclusively to dataset-host.example over TLS with redirects disabled.", composer, 432);
                    // Dividers between info rows use the divider colour at 0.6 alpha, lighter than
                    // the one under the heading.
                    ComposeUtils.divider(null, 0.0f, Colors.withAlpha(0.6f, themeColors.divider), composer, 0);
                    // Cached in a different holder class, SecurityIcons, from the HTTPS icon; the
                    // null check works the same way.
                    VectorIcon gppGood = SecurityIcons.gppGood;
                    if(gppGood == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.GppGood", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidBrush brush = new SolidBrush(Colors.black);
                        PathBuilder path = new PathBuilder((byte)21);
                        path.moveTo(12.0f, 2.0f);
                        path.lineTo(4.0f, 5.0f);
                        path.verticalLineToRelative(6.09f);
                        path.curveToRelative(0.0f, 5.05f, 3.41f, 9.76f, 8.0f, 10.91f);
                        path.curveToRelative(4.59f, -1.15f, 8.0f, -5.86f, 8.0f, -10.91f);
                        path.verticalLineTo(5.0f);
                        path.lineTo(12.0f, 2.0f);
                        path.close();
                        path.moveTo(10.94f, 15.54f);
                        path.lineTo(7.4f, 12.0f);
                        path.lineToRelative(1.41f, -1.41f);
                        path.lineToRelative(2.12f, 2.12f);
                        path.lineToRelative(4.24f, -4.24f);
                        path.lineToRelative(1.41f, 1.41f);
                        path.lineTo(10.94f, 15.54f);
                        path.close();
                        // The built icon is stored before use, so the next composition reads it
                        // directly from SecurityIcons.
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        gppGood = builder.build();
                        SecurityIcons.gppGood = gppGood;
                    }
                    // Second info row. It is emitted while the outer column is still open.
                    SettingsComponents.infoRow(gppGood, "Offline-First & Zero Telemetry", "Once downloaded, Sanemoji operates 100% offline. No keystrokes, search queries, or usage analytics ever leave your device.", composer, 432);
                    // Closes the outer column opened first in this branch. Three opens are matched
                    // by three ends.
                    composer.end(true);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                // Local data and clipboard section
                Composer composer = (Composer)composerArg;
                // Same flag test as the transport section.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // This section repeats the transport section's structure exactly: padded
                    // start-aligned column, heading row with badge and text column, then two info
                    // rows split by dividers.
                    Modifier padded = ComposeUtils.padding(FillModifier.INSTANCE, 18.0f);
                    SpacedArrangement spacing = new SpacedArrangement(12.0f, new SpacingAlignment((byte)0));
                    HorizontalAlignment start = Alignments.start;
                    ColumnMeasurePolicy columnPolicy = ColumnPolicies.create(spacing, start, composer, 6);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues locals = composer.currentLocals();
                    Modifier materialized = LayoutUtils.materialize(composer, padded);
                    NodeFactory factory = UiNodeOps.constructor;
                    // Outer column opened here and closed by the last end(true) in this branch.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    // The setter and update objects are reused for the nested nodes, as in the
                    // transport section.
                    NodeSetter measurePolicySetter = UiNodeOps.setMeasurePolicy;
                    ComposeOps.set(columnPolicy, measurePolicySetter, composer);
                    NodeSetter localsSetter = UiNodeOps.setLocals;
                    ComposeOps.set(locals, localsSetter, composer);
                    NodeSetter keyHashSetter = UiNodeOps.setKeyHash;
                    ComposeOps.set(keyHash, keyHashSetter, composer);
                    NodeUpdate keyHashUpdate = UiNodeOps.keyHashUpdate;
                    ComposeOps.update(composer, keyHashUpdate);
                    NodeSetter modifierSetter = UiNodeOps.setModifier;
                    ComposeOps.set(materialized, modifierSetter, composer);
                    VerticalAlignment centerVertically = Alignments.centerVertically;
                    RowMeasurePolicy rowPolicy = RowPolicies.create(new SpacedArrangement(12.0f, new SpacingAlignment((byte)0)), centerVertically, composer, 54);
                    int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues rowLocals = composer.currentLocals();
                    Modifier rowModifier = LayoutUtils.materialize(composer, emptyModifier);
                    // Heading row, nested inside the column.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    ComposeOps.set(rowPolicy, measurePolicySetter, composer);
                    ComposeOps.set(rowLocals, localsSetter, composer);
                    NodeHelpers.setKeyHash(rowKeyHash, composer, keyHashSetter, composer, keyHashUpdate);
                    ComposeOps.set(rowModifier, modifierSetter, composer);
                    // This icon is cached in its own holder class, VerifiedIcons, separate from
                    // SecurityIcons.
                    VectorIcon verifiedUser = VerifiedIcons.verifiedUser;
                    if(verifiedUser == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.VerifiedUser", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidBrush brush = new SolidBrush(Colors.black);
                        PathBuilder path = new PathBuilder((byte)21);
                        path.moveTo(12.0f, 1.0f);
                        path.lineTo(3.0f, 5.0f);
                        path.verticalLineToRelative(6.0f);
                        path.curveToRelative(0.0f, 5.55f, 3.84f, 10.74f, 9.0f, 12.0f);
                        path.curveToRelative(5.16f, -1.26f, 9.0f, -6.45f, 9.0f, -12.0f);
                        path.lineTo(21.0f, 5.0f);
                        path.lineToRelative(-9.0f, -4.0f);
                        path.close();
                        path.moveTo(10.0f, 17.0f);
                        path.lineToRelative(-4.0f, -4.0f);
                        path.lineToRelative(1.41f, -1.41f);
                        path.lineTo(10.0f, 14.17f);
                        path.lineToRelative(6.59f, -6.59f);
                        path.lineTo(18.0f, 9.0f);
                        path.lineToRelative(-8.0f, 8.0f);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        verifiedUser = builder.build();
                        VerifiedIcons.verifiedUser = verifiedUser;
                    }
                    // Badge sizing arguments are identical to the transport section's heading
                    // badge.
                    SettingsComponents.iconBadge(verifiedUser, 42, 22, composer, 432);
                    WeightModifier weight = new WeightModifier(1.0f, true);
                    ColumnMeasurePolicy textPolicy = ColumnPolicies.create(LayoutUtils.top, start, composer, 0);
                    int textKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues textLocals = composer.currentLocals();
                    Modifier textModifier = LayoutUtils.materialize(composer, weight);
                    // Text column nested in the heading row.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    ComposeOps.set(textPolicy, measurePolicySetter, composer);
                    ComposeOps.set(textLocals, localsSetter, composer);
                    NodeHelpers.setKeyHash(textKeyHash, composer, keyHashSetter, composer, keyHashUpdate);
                    ComposeOps.set(textModifier, modifierSetter, composer);
                    CompositionLocal typographyLocal = TypographyLocals.typography;
                    TextStyle titleStyle = ((Typography)composer.consume(typographyLocal)).title;
                    FontWeight fontWeight = FontWeight.semiBold;
                    TextComposables.text("Clipboard & Local Data Isolation", null, themeColors.primaryText, 0L, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572870, 0, 131002);
                    TextStyle bodyStyle = ((Typography)composer.consume(typographyLocal)).body;
                    TextComposables.text("On-device history and cloud backup exclusions", null, themeColors.secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066);
                    // The first end closes the text column and the second the heading row. The
                    // outer column stays open for the rows below.
                    composer.end(true);
                    composer.end(true);
                    // Full-colour divider under the heading, as in the transport section.
                    ComposeUtils.divider(null, 0.0f, themeColors.divider, composer, 0);
                    // Built once and stored in SecurityIcons.enhancedEncryption.
                    VectorIcon enhancedEncryption = SecurityIcons.enhancedEncryption;
                    if(enhancedEncryption == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.EnhancedEncryption", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidBrush brush = new SolidBrush(Colors.black);
                        PathBuilder path = new PathBuilder((byte)21);
                        path.moveTo(18.0f, 8.0f);
                        path.horizontalLineToRelative(-1.0f);
                        path.verticalLineTo(6.0f);
                        path.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
                        path.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f);
                        path.verticalLineToRelative(2.0f);
                        path.horizontalLineTo(6.0f);
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.verticalLineToRelative(10.0f);
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        path.horizontalLineToRelative(12.0f);
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.verticalLineTo(10.0f);
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        path.close();
                        path.moveTo(8.9f, 6.0f);
                        path.curveToRelative(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
                        path.reflectiveCurveToRelative(3.1f, 1.39f, 3.1f, 3.1f);
                        path.verticalLineToRelative(2.0f);
                        path.horizontalLineTo(8.9f);
                        path.verticalLineTo(6.0f);
                        path.close();
                        // A third subpath is added to the same path builder before the single
                        // addPath call.
                        path.moveTo(16.0f, 16.0f);
                        path.horizontalLineToRelative(-3.0f);
                        path.verticalLineToRelative(3.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineToRelative(-3.0f);
                        path.horizontalLineTo(8.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.horizontalLineToRelative(3.0f);
                        path.verticalLineToRelative(-3.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(3.0f);
                        path.horizontalLineToRelative(3.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        enhancedEncryption = builder.build();
                        SecurityIcons.enhancedEncryption = enhancedEncryption;
                    }
                    // The row's strings describe clipboard handling. This branch only renders
                    // them.
                    SettingsComponents.infoRow(enhancedEncryption, "Sensitive Clipboard Protection", "Copied clips can be flagged as sensitive (EXTRA_IS_SENSITIVE) and automatically wiped after 30 seconds.", composer, 432);
                    // The lighter 0.6-alpha divider separates the two info rows.
                    ComposeUtils.divider(null, 0.0f, Colors.withAlpha(0.6f, themeColors.divider), composer, 0);
                    // This icon is built from two path groups rather than one.
                    VectorIcon lockPerson = SecurityIcons.lockPerson;
                    if(lockPerson == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.LockPerson", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        // The black colour is kept in a local because both brushes below are
                        // created from it.
                        long black = Colors.black;
                        SolidBrush brush = new SolidBrush(black);
                        PathBuilder path = new PathBuilder((byte)21);
                        path.moveTo(18.0f, 11.0f);
                        path.curveToRelative(0.7f, 0.0f, 1.37f, 0.1f, 2.0f, 0.29f);
                        path.verticalLineTo(10.0f);
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        path.horizontalLineToRelative(-1.0f);
                        path.verticalLineTo(6.0f);
                        path.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
                        path.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f);
                        path.verticalLineToRelative(2.0f);
                        path.horizontalLineTo(6.0f);
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.verticalLineToRelative(10.0f);
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        path.horizontalLineToRelative(6.26f);
                        path.curveTo(11.47f, 20.87f, 11.0f, 19.49f, 11.0f, 18.0f);
                        path.curveTo(11.0f, 14.13f, 14.13f, 11.0f, 18.0f, 11.0f);
                        path.close();
                        path.moveTo(8.9f, 6.0f);
                        path.curveToRelative(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
                        path.reflectiveCurveToRelative(3.1f, 1.39f, 3.1f, 3.1f);
                        path.verticalLineToRelative(2.0f);
                        path.horizontalLineTo(8.9f);
                        path.verticalLineTo(6.0f);
                        path.close();
                        // The first group is added before the second is built, so it comes first
                        // in the icon's path list.
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        // A separate brush instance is used for the second group, with the same
                        // black colour.
                        SolidBrush personBrush = new SolidBrush(black);
                        PathBuilder personPath = new PathBuilder((byte)21);
                        personPath.moveTo(18.0f, 13.0f);
                        personPath.curveToRelative(-2.76f, 0.0f, -5.0f, 2.24f, -5.0f, 5.0f);
                        personPath.reflectiveCurveToRelative(2.24f, 5.0f, 5.0f, 5.0f);
                        personPath.reflectiveCurveToRelative(5.0f, -2.24f, 5.0f, -5.0f);
                        personPath.reflectiveCurveTo(20.76f, 13.0f, 18.0f, 13.0f);
                        personPath.close();
                        personPath.moveTo(18.0f, 15.0f);
                        personPath.curveToRelative(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f);
                        personPath.reflectiveCurveTo(18.83f, 18.0f, 18.0f, 18.0f);
                        personPath.reflectiveCurveToRelative(-1.5f, -0.67f, -1.5f, -1.5f);
                        personPath.reflectiveCurveTo(17.17f, 15.0f, 18.0f, 15.0f);
                        personPath.close();
                        personPath.moveTo(18.0f, 21.0f);
                        personPath.curveToRelative(-1.03f, 0.0f, -1.94f, -0.52f, -2.48f, -1.32f);
                        personPath.curveTo(16.25f, 19.26f, 17.09f, 19.0f, 18.0f, 19.0f);
                        personPath.reflectiveCurveToRelative(1.75f, 0.26f, 2.48f, 0.68f);
                        personPath.curveTo(19.94f, 20.48f, 19.03f, 21.0f, 18.0f, 21.0f);
                        personPath.close();
                        // Added after the first group, so the icon holds both groups in that
                        // order.
                        VectorIconBuilder.addPath(builder, personPath.nodes, personBrush);
                        lockPerson = builder.build();
                        // Stored only after both groups are added, so a cached icon is never
                        // partial.
                        SecurityIcons.lockPerson = lockPerson;
                    }
                    // Last info row of the section, still inside the outer column.
                    SettingsComponents.infoRow(lockPerson, "Backup & Transfer Exclusion", "Cloud backups and device-to-device transfers are disabled (allowBackup=false) so your local emoji history remains private.", composer, 432);
                    // Closes the outer column. This balances the three startNode calls in this
                    // branch.
                    composer.end(true);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                // App header with logo, name badge and tagline
                Composer composer = (Composer)composerArg;
                // Same flag test as the other branches.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // The header is a row, not a column, padded 18 units on top of the fill
                    // modifier.
                    Modifier padded = ComposeUtils.padding(FillModifier.INSTANCE, 18.0f);
                    VerticalAlignment centerVertically = Alignments.centerVertically;
                    // 14 units separate the logo badge from the text block, with both vertically
                    // centred.
                    RowMeasurePolicy rowPolicy = RowPolicies.create(new SpacedArrangement(14.0f, new SpacingAlignment((byte)0)), centerVertically, composer, 54);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues locals = composer.currentLocals();
                    Modifier materialized = LayoutUtils.materialize(composer, padded);
                    NodeFactory factory = UiNodeOps.constructor;
                    // Outer row opened here. It is closed by the last of three end(true) calls in
                    // this branch.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    // The setter and update objects are reused for the two nested nodes below.
                    NodeSetter measurePolicySetter = UiNodeOps.setMeasurePolicy;
                    ComposeOps.set(rowPolicy, measurePolicySetter, composer);
                    NodeSetter localsSetter = UiNodeOps.setLocals;
                    ComposeOps.set(locals, localsSetter, composer);
                    NodeSetter keyHashSetter = UiNodeOps.setKeyHash;
                    ComposeOps.set(keyHash, keyHashSetter, composer);
                    NodeUpdate keyHashUpdate = UiNodeOps.keyHashUpdate;
                    ComposeOps.update(composer, keyHashUpdate);
                    NodeSetter modifierSetter = UiNodeOps.setModifier;
                    ComposeOps.set(materialized, modifierSetter, composer);
                    // Unlike the other icons, the logo comes from the method AppIcons.logo()
                    // rather than from a null-checked field. The badge sizes here are 48 and 25.
                    SettingsComponents.iconBadge(AppIcons.logo(), 48, 25, composer, 432);
                    // The text block is given weight 1.0 through its materialized modifier.
                    WeightModifier weight = new WeightModifier(1.0f, true);
                    // Start-aligned column with 4 units between the title row and the tagline.
                    ColumnMeasurePolicy columnPolicy = ColumnPolicies.create(new SpacedArrangement(4.0f, new SpacingAlignment((byte)0)), Alignments.start, composer, 6);
                    int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues columnLocals = composer.currentLocals();
                    Modifier columnModifier = LayoutUtils.materialize(composer, weight);
                    // Second open node, nested in the header row.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    ComposeOps.set(columnPolicy, measurePolicySetter, composer);
                    ComposeOps.set(columnLocals, localsSetter, composer);
                    NodeHelpers.setKeyHash(columnKeyHash, composer, keyHashSetter, composer, keyHashUpdate);
                    ComposeOps.set(columnModifier, modifierSetter, composer);
                    // Inner row placing the app name next to a badge, vertically centred with 8
                    // units of spacing.
                    RowMeasurePolicy titlePolicy = RowPolicies.create(new SpacedArrangement(8.0f, new SpacingAlignment((byte)0)), centerVertically, composer, 54);
                    int titleKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues titleLocals = composer.currentLocals();
                    Modifier titleModifier = LayoutUtils.materialize(composer, emptyModifier);
                    // Third open node. It is closed first, right after the surface call.
                    composer.startNode();
                    if(composer.inserting) {
                        composer.createNode(factory);
                    }
                    else {
                        composer.useNode();
                    }
                    ComposeOps.set(titlePolicy, measurePolicySetter, composer);
                    ComposeOps.set(titleLocals, localsSetter, composer);
                    NodeHelpers.setKeyHash(titleKeyHash, composer, keyHashSetter, composer, keyHashUpdate);
                    ComposeOps.set(titleModifier, modifierSetter, composer);
                    CompositionLocal typographyLocal = TypographyLocals.typography;
                    TextStyle headlineStyle = ((Typography)composer.consume(typographyLocal)).headline;
                    FontWeight fontWeight = FontWeight.bold;
                    // The name uses the bold headline style, not the semi-bold title style used
                    // elsewhere.
                    TextComposables.text("Sanemoji", null, themeColors.primaryText, 0L, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, headlineStyle, composer, 1572870, 0, 131002);
                    long accent = themeColors.accent;
                    // The badge is a surface with a 6-unit rounded shape filled with the accent
                    // colour. Its content is a BadgeContent built with the same colours and
                    // variant 3, wrapped by composableLambda under the given key.
                    SurfaceComposables.surface(null, Shapes.rounded(6.0f), accent, 0L, 0.0f, null, ComposeUtils.composableLambda(-680068364, new BadgeContent(themeColors, (byte)3), composer), composer, 12582912, 121);
                    // Closing only the inner row here places the tagline below the name row,
                    // inside the same column.
                    composer.end(true);
                    TextStyle bodyStyle = ((Typography)composer.consume(typographyLocal)).body;
                    // The tagline is a direct child of the column.
                    TextComposables.text("Privacy-first offline Unicode emoji picker", null, themeColors.secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066);
                    // The first of these ends closes the text column and the second closes the
                    // header row, in reverse order of opening.
                    composer.end(true);
                    composer.end(true);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                // Card wrapping the app header
                Composer composer = (Composer)composerArg;
                // Same flag test. When skipped, the card and its whole content are left as they
                // were.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // Wraps variant 4, the header, in a card with 24-unit rounded corners. A new
                    // instance of this class carries the same colours, and composableLambda wraps
                    // it under a fixed key.
                    SettingsComponents.card(null, Shapes.rounded(24.0f), 0L, ComposeUtils.composableLambda(2054687213, new PrivacyInfoContent(themeColors, (byte)4), composer), composer, 3072);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                // Card wrapping the transport security section
                Composer composer = (Composer)composerArg;
                // The wrapper only decides whether to run. All node emission happens inside
                // SettingsComponents.card and the nested content.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // Same card shape as the header card, but the content instance uses variant 2,
                    // the transport section. Its key differs from the other wrappers.
                    SettingsComponents.card(null, Shapes.rounded(24.0f), 0L, ComposeUtils.composableLambda(-1953178517, new PrivacyInfoContent(themeColors, (byte)2), composer), composer, 3072);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Card wrapping the local data section
                Composer composer = (Composer)composerArg;
                // Any variant outside 0 to 6 reaches this branch, including 7.
                if(composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // Wraps variant 3, the local data section, under its own key. Changing the
                    // variant passed here changes which section the card shows.
                    SettingsComponents.card(null, Shapes.rounded(24.0f), 0L, ComposeUtils.composableLambda(-2106951572, new PrivacyInfoContent(themeColors, (byte)3), composer), composer, 3072);
                }
                else {
                    composer.skipToGroupEnd();
                }
                // Like every branch, it returns the shared Unit instance.
                return unit;
            }
        }
    }
}
