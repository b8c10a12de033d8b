package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Patient demographics and history. Age is given as [ageYears] or as
 * free text in [ageText].
 */
@Serializable
data class PatientDetails(
    val ageYears: Int? = null,
    val ageText: String? = null,
    val sex: ScenarioSex = ScenarioSex.NOT_STATED,
    val weightKg: Double? = null,
    val chiefComplaint: String,
    /** e.g. "alert, afebrile, warm and dry", "pale, clammy, diaphoretic". */
    val generalImpression: String? = null,
    val history: SampleHistory = SampleHistory(),
    val opqrst: Opqrst? = null,
)
