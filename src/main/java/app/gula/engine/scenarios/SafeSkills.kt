/*
 * Turns read failures of a SkillControl into empty answers: null for sheet and step, an empty list
 * for sheets, while coroutine cancellation still propagates. LazySkills invokes its supplier on
 * each call, so the control is resolved afresh every time, and a failure inside the supplier is
 * caught by the same wrapper.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsSheet
import java.util.concurrent.CancellationException

/**
 * Degrades reads to empty results when scenario storage is broken.
 */
internal class SafeSkills(private val real: SkillControl) : SkillControl {

    /** Over a control resolved anew on every call (see [LazySkills]). */
    constructor(real: () -> SkillControl) : this(LazySkills(real))

    override suspend fun sheet(manualId: String): SkillsSheet? {
        return try {
            real.sheet(manualId)
        } catch (cause: CancellationException) {
            // This must come before the Exception clause, since CancellationException is an
            // Exception subclass; swallowing it would keep a cancelled coroutine running.
            throw cause
        } catch (cause: Exception) {
            null
        } catch (cause: LinkageError) {
            // LinkageError is an Error, not an Exception, so it needs its own clause; other Errors
            // still propagate.
            null
        }
    }

    override suspend fun sheets(): List<SkillsSheet> {
        return try {
            real.sheets()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            emptyList()
        } catch (cause: LinkageError) {
            emptyList()
        }
    }

    override suspend fun step(reference: SkillReference): SkillStep? {
        return try {
            real.step(reference)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            null
        } catch (cause: LinkageError) {
            null
        }
    }
}

/**
 * Resolves the underlying skills anew on every call.
 */
internal class LazySkills(private val real: () -> SkillControl) : SkillControl {

    override suspend fun sheet(manualId: String): SkillsSheet? = real().sheet(manualId)

    override suspend fun sheets(): List<SkillsSheet> = real().sheets()

    override suspend fun step(reference: SkillReference): SkillStep? = real().step(reference)
}
