package app.gula.engine.scenarios

/**
 * Raw text fields of one vitals entry as they are typed, not yet parsed.
 */
data class VitalsForm(
    val id: String,
    val label: String = "",
    val atMinute: String = "",
    val systolic: String = "",
    val diastolic: String = "",
    val byPalpation: Boolean = false,
    val pulse: String = "",
    val pulseQuality: String = "",
    val respirations: String = "",
    val respiratoryQuality: String = "",
    val spo2: String = "",
    val spo2Condition: String = "",
    val glucose: String = "",
    val temperatureF: String = "",
    val skin: String = "",
    val pupils: String = "",
    val lungSounds: String = "",
    val capillaryRefill: String = "",
    val pain: String = "",
    val gcsEye: String = "",
    val gcsVerbal: String = "",
    val gcsMotor: String = "",
    val gcsTotal: String = "",
)
