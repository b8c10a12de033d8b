/*
 * Packs the arguments for one of seven calls into a single two-argument function object. Each
 * constructor stores its values in six untyped slots plus a classId, and invoke casts the slots
 * back and dispatches on that id. The slot order a constructor chooses need not match the callee's
 * parameter order, so each branch reads the slots in its own order. Only the fallback branch
 * checks whether the composer may skip the call.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import app.gula.engine.compare.TextComparison
import app.gula.engine.library.PageNumberMode
import app.gula.engine.library.PageSlot
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.ReviewedNotes
import app.gula.feature.FeatureNavigator
import app.gula.feature.library.ui.GoToPageDialog
import app.gula.feature.scenarios.ui.LibraryScreen
import app.gula.feature.scenarios.ui.ScenarioDetailScreen
import app.gula.ui.navigation.FeatureRailItem
import app.gula.ui.navigation.RailItems
import app.gula.ui.navigation.RailSelection
import app.gula.ui.settings.SettingsContent
import app.gula.ui.settings.SettingsUiState

/**
 * classId picks the branch in invoke, and first through sixth hold the captured values; typing
 * them as Any lets every variant share one shape.
 */
class CompareUiKtLambda8 private constructor(
    val classId: Byte,
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val sixth: Any
) : Function2<GapComposer, Int, Unit> {
    /**
     * This feeds the fallback branch with id 6. text goes into first and notes into second, the
     * reverse of the parameter order, and invoke swaps them back when it calls UnderstoodPanel.
     */
    constructor(
        notes: ReviewedNotes,
        text: String,
        actions: UnderstoodActions,
        items: List<String>,
        result: MissingInfoResult,
        otherItems: List<String>,
    ) : this(
        6,
        first = text,
        second = notes,
        third = actions,
        fourth = items,
        fifth = result,
        sixth = otherItems,
    )
    /**
     * Id 4 moves text into first, so invoke reads second through fifth, then first, then sixth to
     * rebuild the argument order that RailItems expects.
     */
    constructor(
        selection: RailSelection,
        onSelect: Function1<RailSelection, Unit>,
        items: ArrayList<FeatureRailItem>,
        item: FeatureRailItem,
        text: String,
        modifier: Modifier,
        changed: Int,
    ) : this(
        4,
        first = text,
        second = selection,
        third = onSelect,
        fourth = items,
        fifth = item,
        sixth = modifier,
    )
    /**
     * Id 5 stores onAction in fourth and onSecondChange in fifth, crossed relative to this
     * constructor's parameters. invoke crosses them back when it calls SettingsContent.
     */
    constructor(
        state: SettingsUiState,
        onFirstChange: Function1<String, Unit>,
        onSecondChange: Function1<String, Unit>,
        onAction: Function0<Unit>,
        onToggle: Function1<Boolean, Unit>,
        text: String,
        changed: Int,
    ) : this(
        5,
        first = text,
        second = state,
        third = onFirstChange,
        fourth = onAction,
        fifth = onSecondChange,
        sixth = onToggle,
    )
    /**
     * The id is passed in explicitly here and the slots keep argument order, with the fourth and
     * fifth slots limited to function types.
     */
    constructor(
        first: Any,
        second: Any,
        third: Any,
        fourth: Function0<*>,
        fifth: Function<*>,
        sixth: Any,
        changed: Int,
        classId: Byte,
    ) : this(
        classId,
        first = first,
        second = second,
        third = third,
        fourth = fourth,
        fifth = fifth,
        sixth = sixth,
    )
    /**
     * Id 3 puts onFirst in third and onBack in fourth, so invoke passes fourth before third to
     * ScenarioDetailScreen.
     */
    constructor(
        text: String,
        navigator: FeatureNavigator,
        onBack: Function0<Unit>,
        onFirst: Function1<Long, Unit>,
        onSecond: Function1<Long, Unit>,
        onThird: Function1<Long, Unit>,
        changed: Int,
    ) : this(
        3,
        first = text,
        second = navigator,
        third = onFirst,
        fourth = onBack,
        fifth = onSecond,
        sixth = onThird,
    )

    override fun invoke(
        composer: GapComposer,
        changed: Int
    ) {
        // Each numbered branch passes a fixed constant through updateChangedFlags instead of the
        // incoming changed value. Ids 0 and 5 use constants other than 1.
        when (this.classId.toInt()) {
            0 -> {
                RestorePreview(this.first as String,this.second as String,this.third as TextComparison,this.fourth as Function0<Unit>,this.fifth as Function0<Unit>,this.sixth as Modifier,composer, updateChangedFlags(24577))
            }
            1 -> {
                GoToPageDialog(this.first as PageNumberMode,this.second as List<PageSlot>,this.third as PageSlot,this.fourth as Function0<Unit>,this.fifth as Function1<Long, Unit>,this.sixth as Function2<PageNumberMode, Long, Unit>,composer, updateChangedFlags(1))
            }
            2 -> {
                LibraryScreen(this.first as Function1<Long, Unit>,this.second as Function1<String, Unit>,this.third as Function1<Long, Unit>,this.fourth as Function0<Unit>,this.fifth as Function0<Unit>,this.sixth as Function0<Unit>,composer, updateChangedFlags(1))
            }
            3 -> {
                ScenarioDetailScreen(this.first as String,this.second as FeatureNavigator,this.fourth as Function0<Unit>,this.third as Function1<Long, Unit>,this.fifth as Function1<Long, Unit>,this.sixth as Function1<Long, Unit>,composer, updateChangedFlags(1))
            }
            4 -> {
                RailItems(this.second as RailSelection,this.third as Function1<RailSelection, Unit>,this.fourth as ArrayList<FeatureRailItem>,this.fifth as FeatureRailItem,this.first as String,this.sixth as Modifier,composer, updateChangedFlags(1))
            }
            5 -> {
                SettingsContent(this.second as SettingsUiState,this.third as Function1<String, Unit>,this.fifth as Function1<String, Unit>,this.fourth as Function0<Unit>,this.sixth as Function1<Boolean, Unit>,this.first as String,composer, updateChangedFlags(196609))
            }
            else -> {
                // The second argument is false only when the low two bits of changed equal 2. For
                // example, changed = 2 gives 0 and false, which lets the composer skip to the
                // group end. changed = 0 gives true, so the panel is drawn.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The fourth argument is null on every call and the flags are 0.
                    UnderstoodPanel(this.second as ReviewedNotes,this.first as String,this.third as UnderstoodActions,null,this.fourth as List<String>,this.fifth as MissingInfoResult,this.sixth as List<String>,composer,0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
