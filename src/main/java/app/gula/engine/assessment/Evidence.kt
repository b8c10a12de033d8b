package app.gula.engine.assessment

/**
 * A credit decision for one component in one message.
 *
 * @property componentId the component the credit concerns.
 * @property messageSeq the message being judged.
 * @property start span start.
 * @property end span end.
 * @property status the credit status.
 * @property source where the evidence came from.
 * @property reassessment true for evidence recorded while judging a re-assessment.
 * @property reason the reason given for the status, if any.
 * @property impliedBy the id of the component this credit was implied by, else null.
 */
data class Evidence(
    val componentId: String,
    val messageSeq: Int,
    val start: Int,
    val end: Int,
    val status: EvidenceStatus,
    val source: EvidenceSource = EvidenceSource.SAID,
    val reassessment: Boolean = false,
    val reason: EvidenceReason? = null,
    val impliedBy: String? = null,
)
