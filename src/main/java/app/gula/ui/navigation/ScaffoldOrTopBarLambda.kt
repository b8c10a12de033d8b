/*
 * Holds the arguments of one call to TopLevelScaffold or ScenarioTopBar, so that invoking it with
 * a composer redraws that same call. The slots are typed Any and are cast back in invoke according
 * to kind.
 */
package app.gula.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import app.gula.feature.scenarios.ui.ScenarioTopBar
import kotlin.jvm.functions.Function2

/** Recomposes either the top-level scaffold (kind 0) or the scenario top bar (any other kind). */
class ScaffoldOrTopBarLambda(
    private val subject: Any,
    private val callback: Function<*>,
    private val detail: Any,
    private val extra: Any,
    private val content: Function2<Composer, Int, Unit>,
    i: Int,
    i1: Int,
    private val kind: Byte,
) : Function2<Composer, Int, Unit> {
    /**
     * toShort keeps only the low 16 bits of i; toByte for i1 on the next line keeps only the low 8
     * bits.
     */
    private val changed: Short = i.toShort()
    private val defaults: Byte = i1.toByte()

    /**
     * Each invoke sets the lowest bit of the stored flags and passes them through
     * updateChangedFlags before the call. The stored defaults are forwarded unchanged.
     */
    override fun invoke(p1: Composer, p2: Int) {
        val i = changed
        when (kind.toInt()) {
            // Kind 0 casts the slots to a rail selection, a selection callback, chip and strip
            // lists, and a ComposableLambdaImpl body. Every other kind reads them as title, back
            // callback, subtitle, caption and actions. The List and function casts are unchecked,
            // so wrong element types fail only where they are used, while a content that is not a
            // ComposableLambdaImpl fails here.
            0 -> (subject as RailSelection)
                .let { p0 -> (callback as (RailSelection) -> Unit)
                    .let { onSelect -> (detail as List<RailSensorChip>)
                        .let { chips -> (extra as List<ActivityStripEntry>)
                            .let { entries -> (content as ComposableLambdaImpl)
                                .let { body -> TopLevelScaffold(p0, onSelect, chips, entries, body, p1, updateChangedFlags(i.toInt() or 1), defaults.toInt()).let { Unit } }
                            }
                        }
                    }
                }
            else -> (subject as String)
                .let { title -> (callback as () -> Unit)
                    .let { onBack -> (detail as String)
                        .let { subtitle -> (extra as String)
                            .let { caption -> content
                                .let { actions -> p1
                                    .let { composer -> updateChangedFlags(i.toInt() or 1)
                                        .let { flags -> ScenarioTopBar(title, onBack, subtitle, caption, actions, composer, flags, defaults.toInt()).let { Unit } }
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }
}
