package app.gula.engine.assessment

/**
 * A word that names a part of something without saying what ("rate", "clear", "time"): it stands
 * for a concept once a [Subject] is known, and only for the [subjects] listed.
 */
enum class Bare(val subjects: Set<Subject>) {
    RATE(setOf(Subject.BREATHING, Subject.PULSE)),
    QUALITY(setOf(Subject.PULSE, Subject.OPQRST)),
    STRENGTH(setOf(Subject.PULSE)),
    RHYTHM(setOf(Subject.PULSE)),
    OPEN(setOf(Subject.AIRWAY)),
    CLEAR(setOf(Subject.AIRWAY, Subject.LUNGS)),
    LUNG_FINDING(setOf(Subject.LUNGS, Subject.BREATHING)),
    MAINTAIN(setOf(Subject.AIRWAY)),
    DEEP(setOf(Subject.BREATHING)),
    EASE(setOf(Subject.BREATHING)),
    COLOR(setOf(Subject.SKIN)),
    MOISTURE(setOf(Subject.SKIN)),
    TEMPERATURE(setOf(Subject.SKIN)),
    TIME(setOf(Subject.AO, Subject.OPQRST)),
    PERSON(setOf(Subject.AO)),
    PLACE(setOf(Subject.AO)),
    PURPOSE(setOf(Subject.AO)),
    EVENT(setOf(Subject.AO)),
    EVENTS(setOf(Subject.SAMPLE)),
    HISTORY(setOf(Subject.SAMPLE));

    /** The concept this word stands for when it is about [subject], or null when it can't be. */
    fun resolve(subject: Subject): Concept? {
        if (subject !in subjects) return null
        return when (this) {
            RATE -> if (subject == Subject.PULSE) Concept.PULSE_RATE else Concept.RESP_RATE
            QUALITY -> if (subject == Subject.OPQRST) Concept.QUALITY else Concept.PULSE_QUALITY
            STRENGTH -> Concept.PULSE_QUALITY
            RHYTHM -> Concept.PULSE_RHYTHM
            OPEN -> Concept.AIRWAY_OPEN
            CLEAR -> if (subject == Subject.LUNGS) Concept.LUNG_SOUNDS else Concept.AIRWAY_CLEAR
            LUNG_FINDING -> Concept.LUNG_SOUNDS
            MAINTAIN -> Concept.AIRWAY_MAINTAINABLE
            DEEP -> Concept.RESP_DEPTH
            EASE -> Concept.RESP_EFFORT
            COLOR -> Concept.SKIN_COLOR
            MOISTURE -> Concept.SKIN_MOISTURE
            TEMPERATURE -> Concept.SKIN_TEMP
            TIME -> if (subject == Subject.OPQRST) Concept.TIME_STARTED else Concept.AO_TIME
            PERSON -> Concept.AO_PERSON
            PLACE -> Concept.AO_PLACE
            PURPOSE, EVENT -> Concept.AO_PURPOSE
            EVENTS -> Concept.EVENTS
            HISTORY -> Concept.PAST_HISTORY
        }
    }

    /**
     * The subject this word takes at a step of the medical sheet when nothing was named: airway at
     * 5, breathing at 6, pulse (skin for the skin-sign words) at 7, orientation at 9, OPQRST at 10
     * and SAMPLE at 12; none elsewhere, nor when the word can't take that subject.
     */
    fun defaultSubject(step: Int?): Subject? {
        val subject = when (step) {
            5 -> Subject.AIRWAY
            6 -> Subject.BREATHING
            7 -> if (this == COLOR || this == MOISTURE || this == TEMPERATURE) Subject.SKIN else Subject.PULSE
            9 -> Subject.AO
            10 -> Subject.OPQRST
            12 -> Subject.SAMPLE
            else -> null
        }
        return if (subject != null && subject in subjects) subject else null
    }
}
