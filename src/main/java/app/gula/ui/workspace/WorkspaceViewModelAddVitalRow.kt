/*
 * Marks a row as present by writing "1" under an index-based key, using the vitals or gcs key
 * family chosen by classId.
 */
package app.gula.ui.workspace

class WorkspaceViewModelAddVitalRow(
    val model: WorkspaceViewModel,
    private val next: Int,
    private val classId: Byte
) {

    suspend fun invokeSuspend(): Unit {
        when (classId.toInt()) {
            0 -> {
                // With next = 3 this writes "vitals.3.row"; any nonzero classId writes "gcs.3.row"
                // instead.
                model.writeEntry("vitals.$next.row", "1")
            }
            else -> {
                model.writeEntry("gcs.$next.row", "1")
            }
        }
    }
}
