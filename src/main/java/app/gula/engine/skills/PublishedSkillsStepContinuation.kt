/*
 * Holds the suspended state for SafeSkills.step and, when resumed, stores the result and runs step
 * again with itself.
 */
package app.gula.engine.skills

import app.gula.engine.contracts.SkillReference
import app.gula.engine.scenarios.SafeSkills

import kotlin.coroutines.jvm.internal.ContinuationImpl

class PublishedSkillsStepContinuation(
    val skills: SafeSkills,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var skill: SkillReference? = null
    var label = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of label while keeping its lower bits, before step runs again.
        label = label or Int.MIN_VALUE
        return skills.step(null, this)
    }
}
