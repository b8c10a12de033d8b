package app.gula.feature.library.data

/**
 * One persisted import attempt: its state, what it produced and, on failure,
 * a short reason in [detail].
 */
data class ImportJobEntity(
    val id: Long,
    val state: String,
    val packId: String?,
    val documentKey: String?,
    val contentRevision: Int?,
    val startedAt: Long,
    val finishedAt: Long?,
    val detail: String?,
)
