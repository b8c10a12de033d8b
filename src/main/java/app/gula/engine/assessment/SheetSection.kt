package app.gula.engine.assessment

/** One numbered part of a sheet (scene size-up, primary survey, …). */
interface SheetSection {
    val number: Int
    val title: String
}
