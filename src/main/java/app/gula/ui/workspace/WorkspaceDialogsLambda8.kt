/*
 * Composes the dialog that previews restoring a revision. classId 0 draws the outer card surface
 * and places a classId 1 instance of the same class inside it, sharing the revision, comparison,
 * callback and state. classId 1 builds the subtitle, caches the restore and discard handlers, and
 * passes them with the content to RestorePreview inside a padded, vertically scrolling area.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.Shapes
import androidx.compose.material3.ShapesKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import app.gula.data.db.Revision
import app.gula.engine.compare.TextComparison
import app.gula.ui.components.dateTime
import app.gula.ui.home.`HomeScreenKt$$ExternalSyntheticLambda11`
import app.gula.ui.home.`HomeScreenKt$$ExternalSyntheticLambda4`

class WorkspaceDialogsLambda8(
    val revision: Revision,
    val comparison: TextComparison,
    val function: (Any?) -> Unit,
    val state: MutableState<*>,
    val classId: Byte
) : (Any?, Any?) -> Any? {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        val companion = `Modifier$Companion`.`$$INSTANCE`
        when (classId.toInt()) {
            0 -> {
                val composer = p0 as GapComposer
                val changedFlags = p1 as Int
                // When the low two change bits are exactly 2, the second argument is false, and
                // the skipToGroupEnd path keeps the earlier output.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val extraLarge: RoundedCornerShape = (composer.consume(ShapesKt.LocalShapes) as Shapes).extraLarge
                    val surfaceContainerHigh = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceContainerHigh
                    // Width is capped at 860 first and then filled to 92% of that cap. A 1000-wide
                    // window gives 860 × 0.92 = 791.2, and a 400-wide one gives 368. 24 of
                    // vertical padding follows.
                    SurfaceKt.Surface_T9BRK9s(
                        SpacerKt.`padding_VpY3zN4$default`(
                            SizeKt.fillMaxWidth(SizeKt.`widthIn_VpY3zN4$default`(companion, 0.0f, 860.0f, 1), 0.92f),
                            0.0f, 24.0f, 1
                        ),
                        extraLarge, surfaceContainerHigh, 0L, 0.0f, 0.0f, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1954284130,
                            WorkspaceDialogsLambda8(this.revision, this.comparison, this.function, this.state, 1.toByte()),
                            composer
                        ),
                        composer, 12582918, 120
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p0 as GapComposer
                val changedFlags = p1 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // The subtitle joins field, reason and creation time with " · ".
                    val subtitle = "${label(this.revision.field)} · ${label(this.revision.reason)} · ${dateTime(this.revision.createdAt)}"
                    val revisionContent = this.revision.content
                    // The restore handler is rebuilt when the callback differs by equality or the
                    // revision by identity. comparison is not checked, so a new comparison alone
                    // keeps the cached handler.
                    val changed = composer.changed(this.function) or composer.changedInstance(this.revision)
                    var restore = composer.rememberedValue()
                    val policy: NeverEqualPolicy = `Composer$Companion`.Empty
                    if (changed || restore === policy) {
                        restore = `HomeScreenKt$$ExternalSyntheticLambda11`(this.function, this.revision, this.state, 14.toByte())
                        composer.updateRememberedValue(restore)
                    }
                    // Remembered slots are read by position, so this read must stay after the
                    // restore slot. The discard handler is built only when its slot is empty and
                    // keeps the state captured at that time.
                    var onDiscard = composer.rememberedValue()
                    if (onDiscard === policy) {
                        onDiscard = `HomeScreenKt$$ExternalSyntheticLambda4`(this.state, 24.toByte())
                        composer.updateRememberedValue(onDiscard)
                    }
                    // Padding comes before the scroll modifier, so the 24 border stays fixed while
                    // the content inside it scrolls.
                    val modifier: Modifier = ImageKt.`verticalScroll$default`(
                        SpacerKt.padding_3ABfNKs(companion, 24.0f),
                        ImageKt.rememberScrollState(composer)
                    )
                    @Suppress("UNCHECKED_CAST")
                    RestorePreview(
                        subtitle, revisionContent, this.comparison,
                        restore as () -> Unit, onDiscard as () -> Unit,
                        modifier, composer, 24576
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
