package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A snapshot of a patient's vitals at one point of a case.
 *
 * The constructor enforces the cross-field rules: a blood pressure is both
 * numbers, or a palpated systolic alone; a glucose reading is a number or a
 * text, not both; GCS parts stay in range, and a GCS total given with all
 * three parts must be their sum.
 */
@Serializable
public data class VitalsSnapshot(
  val id: String,
  /** "Admission", "Post-dose", "5 min on BVM". Required. */
  val label: String,
  /** Minute of the snapshot; null where untimed. */
  val atMinute: Int? = null,
  /**
   * Blood pressure. Both or neither. A PALPATED pressure is a systolic with
   * no diastolic, declared with bpByPalpation.
   */
  val systolic: Int? = null,
  val diastolic: Int? = null,
  val bpByPalpation: Boolean = false,
  val pulse: Int? = null,
  val pulseQuality: String? = null,
  val respirations: Int? = null,
  val respiratoryQuality: String? = null,
  /** Percent. */
  val spo2Percent: Int? = null,
  val spo2Condition: String? = null,
  /** Integer mg/dL; bloodGlucoseText where the reading is not a number, never both. */
  val bloodGlucoseMgDl: Int? = null,
  val bloodGlucoseText: String? = null,
  val temperatureF: Double? = null,
  val skin: String? = null,
  val pupils: String? = null,
  val lungSounds: String? = null,
  val capillaryRefill: String? = null,
  val painScale: Int? = null,
  /** 1 to 4 when present. */
  val gcsEye: Int? = null,
  /** 1 to 5 when present. */
  val gcsVerbal: Int? = null,
  /** 1 to 6 when present. */
  val gcsMotor: Int? = null,
  /** The Glasgow coma scale total; the sum of its parts when all are present. */
  val gcsTotal: Int? = null,
) {
  init {
    require(id.matches(ContractIds.SLUG)) { "vitals ids are slugs: $id" }
    when {
      // Palpation is checked first, so a palpated systolic never reaches the both-or-neither rule
      // below. With no pressure at all, no branch fails.
      bpByPalpation -> require(systolic != null && diastolic == null) {
        "a palpated blood pressure has a systolic and no diastolic"
      }
      (systolic == null) != (diastolic == null) ->
        require(false) { "a blood pressure needs both numbers, or bpByPalpation" }
    }
    // Both may be null, meaning no glucose reading.
    require(bloodGlucoseMgDl == null || bloodGlucoseText == null) {
      "a glucose reading is a number or a text, not both"
    }
    // A missing part skips its range check.
    gcsEye?.let { require(it in 1..4) { "GCS eye is 1 to 4" } }
    gcsVerbal?.let { require(it in 1..5) { "GCS verbal is 1 to 5" } }
    gcsMotor?.let { require(it in 1..6) { "GCS motor is 1 to 6" } }
    // The total is checked only when all three parts and the total are present. For example, eye
    // 4, verbal 5 and motor 6 need a total of 15. A total given with any part missing is accepted
    // as it stands.
    if (gcsEye != null && gcsVerbal != null && gcsMotor != null && gcsTotal != null) {
      require(gcsTotal == gcsEye + gcsVerbal + gcsMotor) {
        "GCS total must be the sum of its parts"
      }
    }
  }
}
