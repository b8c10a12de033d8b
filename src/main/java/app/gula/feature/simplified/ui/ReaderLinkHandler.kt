/*
 * Turns a tapped link into navigation, with the kind byte fixed at construction deciding how the
 * single argument is cast and routed. Book references start a task in the view model's coroutine
 * scope and hand it the navigator's switchTo. Scenarios and skills-sheet steps go straight to the
 * host navigator, and a message is shown when open returns false.
 */
package app.gula.feature.simplified.ui

import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.ui.navigation.HostFeatureNavigator
import kotlinx.coroutines.launch

/** Opens a related link: a book reference (case 0), a scenario id (case 1) or a skills-sheet step. */
class ReaderLinkHandler(
    @JvmField val model: ReaderViewModel,
    @JvmField val navigator: FeatureNavigator,
    @JvmField val kind: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        // Every kind other than 0 or 1 takes the skill branch, so the argument must then be a
        // SkillReference or the cast throws.
        when (kind.toInt()) {
            0 -> {
                val reference = o as BookReference
                // The cited page opens in the library's reader when the library holds it.
                model.viewModelScope.launch {
                    if (model.libraryHas(reference)) (navigator as HostFeatureNavigator).switchTo(SourceLink.Book(reference))
                    else model.showMessage("This page isn't in the Library yet.")
                }
                return Unit
            }
            1 -> {
                val scenario = SourceLink.Scenario(o as String)
                // The navigator must be a HostFeatureNavigator here; any other FeatureNavigator
                // makes this cast throw ClassCastException.
                if (!(navigator as HostFeatureNavigator).open(scenario)) {
                    model.showMessage("This scenario isn't on this tablet.")
                }
                return Unit
            }
            else -> {
                val skill = SourceLink.Skill(o as SkillReference)
                if (!(navigator as HostFeatureNavigator).open(skill)) {
                    model.showMessage("This skills-sheet step isn't on this tablet.")
                }
                return Unit
            }
        }
    }
}
