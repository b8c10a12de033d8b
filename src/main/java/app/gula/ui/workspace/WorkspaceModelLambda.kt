/*
 * Turns WorkspaceViewModel reads into a no-argument function whose result depends on variant.
 * Variant 0 calls flush and returns Unit, and 1 returns the notes text. Variants 2, 3, 4, 5 and 7
 * return entries converted with toMap, while 6 and any unlisted value return the pcr text.
 */
package app.gula.ui.workspace

class WorkspaceModelLambda(
    private val model: WorkspaceViewModel,
    private val variant: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                this.model.flush()
            }
            1 -> {
                return this.model.notes.text.toString()
            }
            2 -> {
                return this.model.entries.toMap()
            }
            3 -> {
                return this.model.entries.toMap()
            }
            4 -> {
                return this.model.entries.toMap()
            }
            5 -> {
                return this.model.entries.toMap()
            }
            6 -> {
                return this.model.pcr.text.toString()
            }
            7 -> {
                return this.model.entries.toMap()
            }
            else -> {
                return this.model.pcr.text.toString()
            }
        }
        return Unit
    }
}
