package app.gula.engine.assessment

/** One critical criterion printed on a sheet, with its wording. */
interface SheetCriterion {
    val sheetText: String
}
