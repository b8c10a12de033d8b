package app.gula.engine.scenarios

import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillStep

/** Looks a value up in a captured map; the kind selects the key and the value type. */
class SkillsSheetLookup(private val map: Map<*, *>, private val kind: Byte) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    // A value of the wrong type for its kind throws ClassCastException. Any kind above 2 looks a
    // String up by a String key.
    return when (kind.toInt()) {
      // A step's plan, or an empty plan when the step has none
      0 -> {
        val step = value as SkillStep
        map[step.stepId] as SkillsSheetOrder.Plan? ?: SkillsSheetOrder.Plan()
      }
      1 -> {
        val page = value as PrintedPage
        // This is null when the page key is not in the map.
        map[page.key] as BookPage?
      }
      2 -> map[value as String] as ScenarioRecord?
      else -> map[value as String] as String?
    }
  }
}
