/*
 * Click handler for one reading setting: each tag replaces exactly one field of the captured
 * ReadingSettings through copy and hands the new instance to reading.lastSubject. Tags 0 and 1 set
 * fitMode to PAGE or WIDTH, tag 2 sets pageNumberMode to PRINTED and any other tag sets PDF. The
 * other fields carry over unchanged, and the captured settings object itself is not modified.
 */
package app.gula.feature.library.ui

import app.gula.engine.assessment.Reading
import app.gula.engine.library.PageNumberMode
import app.gula.feature.library.data.FitMode
import app.gula.feature.library.data.ReadingSettings
import kotlin.jvm.functions.Function0

// Tag selects which reading setting is changed before the settings are passed on.
@Suppress("UNCHECKED_CAST")
class LibraryHomeScreenLambda30(val tag: Byte, val reading: Reading, val settings: ReadingSettings) : Function0<Any?> {
    override fun invoke(): Any? {
        when (tag.toInt()) {
            0 -> (reading.lastSubject as (ReadingSettings) -> Unit)(settings.copy(fitMode = FitMode.PAGE))
            1 -> (reading.lastSubject as (ReadingSettings) -> Unit)(settings.copy(fitMode = FitMode.WIDTH))
            2 -> (reading.lastSubject as (ReadingSettings) -> Unit)(settings.copy(pageNumberMode = PageNumberMode.PRINTED))
            else -> (reading.lastSubject as (ReadingSettings) -> Unit)(settings.copy(pageNumberMode = PageNumberMode.PDF))
        }
        return Unit
    }
}
