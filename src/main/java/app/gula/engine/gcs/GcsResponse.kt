/*
 * Entries are grouped by component (eye, then verbal, then motor), and each group runs from its
 * highest score down to 1. Summing the top of each group gives the best total, 4 + 5 + 6 = 15; the
 * lowest is 1 + 1 + 1 = 3.
 */
package app.gula.engine.gcs

/** The fifteen responses of the Glasgow Coma Scale, each with its component, score and wording. */
enum class GcsResponse(val component: GcsComponent, val score: Int, val description: String) {
    /**
     * Eye responses score 4 down to 1.
     */
    EYE_SPONTANEOUS(GcsComponent.EYE, 4, "Opens eyes spontaneously"),
    EYE_TO_SOUND(GcsComponent.EYE, 3, "Opens eyes to sound"),
    EYE_TO_PRESSURE(GcsComponent.EYE, 2, "Opens eyes to pressure"),
    EYE_NONE(GcsComponent.EYE, 1, "No eye opening"),
    /**
     * Verbal responses score 5 down to 1.
     */
    VERBAL_ORIENTED(GcsComponent.VERBAL, 5, "Oriented"),
    VERBAL_CONFUSED(GcsComponent.VERBAL, 4, "Confused"),
    VERBAL_WORDS(GcsComponent.VERBAL, 3, "Inappropriate words"),
    VERBAL_SOUNDS(GcsComponent.VERBAL, 2, "Incomprehensible sounds"),
    VERBAL_NONE(GcsComponent.VERBAL, 1, "No verbal response"),
    /**
     * Motor is the only component that reaches 6.
     */
    MOTOR_OBEYS(GcsComponent.MOTOR, 6, "Obeys commands"),
    MOTOR_LOCALIZES(GcsComponent.MOTOR, 5, "Localizes to pain"),
    MOTOR_WITHDRAWS(GcsComponent.MOTOR, 4, "Withdraws from pain"),
    MOTOR_FLEXION(GcsComponent.MOTOR, 3, "Abnormal flexion"),
    MOTOR_EXTENSION(GcsComponent.MOTOR, 2, "Extension"),
    MOTOR_NONE(GcsComponent.MOTOR, 1, "No motor response"),
}
