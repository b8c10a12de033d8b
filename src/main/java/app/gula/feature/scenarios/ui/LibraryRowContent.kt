/*
 * Turns a fixed integer, set once at construction, into one button label drawn in a row, some of
 * them led by an icon and a spacer. Each call to invoke branches on classId, casts p1 to RowScope,
 * and then asks the composer in p2, through shouldExecute and two values taken from the bits of
 * p3, whether to draw. When the answer is false, the branch draws nothing and calls skipToGroupEnd
 * instead. Ids 0 to 28 have their own branches, and any other id draws the last label. The only
 * state shared between instances is the Refresh icon kept in the companion object, which the first
 * draw of id 12 builds.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

// Button labels of the library and practice screens; classId picks which one is drawn.
class LibraryRowContent(private val classId: Int) : Function3<Any?, GapComposer, Int, Unit> {
    @Composable
    override fun invoke(p1: Any?, p2: GapComposer, p3: Int) {
        // classId is a val, so an instance always takes the same branch; between calls, only the
        // composer in p2 and the bits of p3 decide whether that branch draws.
        when (classId) {
            0 -> {
                // p1 must be a RowScope; any other value, null included, makes the cast throw
                // before the composer is asked anything.
                val _scope = p1 as RowScope
                val composer = p2
                // Infix and binds tighter than !=, so the second argument is (p3 and 17) != 16,
                // which is false only when the 16 bit is set and the 1 bit is clear. Traced: p3 =
                // 16 passes (0, false), p3 = 17 passes (1, true), p3 = 0 passes (0, true) and p3 =
                // 18 passes (0, false). All thirty branches repeat this test, so a change to how
                // p3 is read must be made in each of them.
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Clear category filters")
                } else {
                    // Nothing is emitted on this path; the label appears only when shouldExecute
                    // returns true.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Ids 1, 21 and 23 all read Open from separate branches, so rewording one
                    // leaves the other two unchanged.
                    Text("Open")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // The 18 dp icon and 6 dp spacer start the label 24 dp past the icon's start,
                    // as in ids 11 and 12, while ids 6 to 9 use an 8 dp spacer for 26 dp. With no
                    // content description, the icon is skipped by accessibility services, which
                    // read the text instead.
                    Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(6.dp),
                    )
                    // Id 24 reads Practice too, but with no icon and spacer before it.
                    Text("Practice")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Start")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Cancel")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            5 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Choose categories")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Ids 2 and 6 take their icons from the Material filled set, ids 7, 8, 9 and
                    // 11 take theirs from ScenarioIcons, and id 12 builds its own.
                    Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    Text("New scenario")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            7 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Icon(ScenarioIcons.Import, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    Text("Import files")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            8 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Icon(ScenarioIcons.Visibility, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    // Ids 8 and 9 carry opposite labels and icons; which of the two appears
                    // depends on the id the caller built, not on anything checked here.
                    Text("Proctor view")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            9 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Icon(ScenarioIcons.VisibilityOff, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    Text("Student view")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            10 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("OK")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            11 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Icon(ScenarioIcons.Pause, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(6.dp),
                    )
                    Text("Pause")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            12 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // The Refresh icon is built on first use and cached.
                    var vector = refreshIcon
                    // Because refreshIcon lives in the companion object, one built vector serves
                    // id 12 in every LibraryRowContent instance; once it is set, later draws go
                    // straight to the Icon call below.
                    if (vector == null) {
                        // The viewport is 24 by 24 units on a 24 dp default size, one unit per dp;
                        // the Icon call below sizes it to 18 dp, so each coordinate is scaled by
                        // 18 / 24 = 0.75.
                        val builder = ImageVector.Builder(
                            name = "Filled.Refresh",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24f,
                            viewportHeight = 24f,
                            autoMirror = false,
                        )
                        // The fill is black, but Icon draws with its default tint, so the colour
                        // on screen follows the surrounding content colour, not this value.
                        val fillColor = SolidColor(Color.Black)
                        // With a null stroke brush the path is only filled, so the width, cap,
                        // join and miter settings below draw no outline; an outline would need a
                        // brush set here.
                        val stroke: Brush? = null
                        val fillAlpha = 1.0f
                        val strokeAlpha = 1.0f
                        val strokeLineWidth = 0.0f
                        val strokeLineCap = StrokeCap.Butt
                        val strokeLineJoin = StrokeJoin.Miter
                        val strokeLineMiter = 4.0f
                        // NonZero decides which enclosed areas count as inside where the outline
                        // winds around a region more than once.
                        val pathFillType = PathFillType.NonZero
                        val pathBuilder = PathBuilder()
                        pathBuilder.moveTo(17.65f, 6.35f)
                        // Absolute commands use viewport coordinates, and the Relative ones offset
                        // from the current point: after this curve ends at (12, 4), the next
                        // relative curve ends at (12 - 7.99, 4 + 8) = (4.01, 12).
                        pathBuilder.curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
                        pathBuilder.curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
                        // A reflective curve mirrors the previous curve's second control point
                        // about the current point to get its first, so only one control point and
                        // the end are given; this one ends at (4.01 + 7.99, 12 + 8) = (12, 20).
                        pathBuilder.reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
                        pathBuilder.curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
                        pathBuilder.horizontalLineToRelative(-2.08f)
                        pathBuilder.curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
                        pathBuilder.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                        pathBuilder.reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
                        pathBuilder.curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                        // The lines from here visit (13, 11), (20, 11) and (20, 4), and the final
                        // relative step of (-2.35, 2.35) lands on (17.65, 6.35), the starting
                        // point, so close() joins two points that already meet.
                        pathBuilder.lineTo(13.0f, 11.0f)
                        pathBuilder.horizontalLineToRelative(7.0f)
                        pathBuilder.verticalLineTo(4.0f)
                        pathBuilder.lineToRelative(-2.35f, 2.35f)
                        pathBuilder.close()
                        // nodes holds the commands recorded above, in order; addPath turns them
                        // into the vector's one filled path.
                        val path = pathBuilder.nodes
                        builder.addPath(
                            pathData = path,
                            pathFillType = pathFillType,
                            fill = fillColor,
                            fillAlpha = fillAlpha,
                            stroke = stroke,
                            strokeAlpha = strokeAlpha,
                            strokeLineWidth = strokeLineWidth,
                            strokeLineCap = strokeLineCap,
                            strokeLineJoin = strokeLineJoin,
                            strokeLineMiter = strokeLineMiter,
                        )
                        vector = builder.build()
                        // This is stored before drawing, so the next id-12 draw finds a non-null
                        // value and skips the whole build.
                        refreshIcon = vector
                    }
                    Icon(vector, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(6.dp),
                    )
                    Text("Reset")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            13 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Ids 13 and 18 share this label from separate branches; id 17 drops the words
                    // in time.
                    Text("Student did it in time")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            14 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Ids 14, 19 and 20 are three different Apply labels, each in its own branch.
                    Text("Apply the change")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            15 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Hide")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            16 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Undo")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            17 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Student did it")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            18 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Student did it in time")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            19 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Apply (missed)")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            20 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Apply")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            21 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Open")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            22 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Simplified")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            23 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Open")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            24 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Practice")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            25 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Back to draft")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            26 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Edit")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            27 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Restore as a draft")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            28 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Matches the book")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Any classId outside 0 to 28, such as 29 or -1, lands here and still requires a
                // RowScope in p1.
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Open in the Library")
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

    companion object {
        /**
         * This starts null and is set by the first id-12 draw; as a companion member, it is shared
         * by every instance and holds the built vector for as long as the class stays loaded.
         */
        private var refreshIcon: ImageVector? = null
    }
}
