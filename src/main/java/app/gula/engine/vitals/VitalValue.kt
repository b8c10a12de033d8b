package app.gula.engine.vitals

/**
 * A typed vital-sign reading, one variant per vital family. [VitalType] identifies which variant
 * a reading is.
 */
sealed interface VitalValue {
    val type: VitalType

    data class Spo2(val percent: Int, val oxygen: OxygenCondition?) : VitalValue {
        /**
         * A getter with a fixed result, so type is not part of equals, hashCode or toString.
         */
        override val type get() = VitalType.SPO2
    }

    /** Systolic, optional diastolic, and an optional body site. */
    data class BloodPressure(val systolic: Int, val diastolic: Int?, val site: String?) : VitalValue {
        override val type get() = VitalType.BLOOD_PRESSURE
    }

    /**
     * Omitting qualities equals passing an empty list.
     */
    data class HeartRate(val perMinute: Int, val qualities: List<PulseQuality> = emptyList()) : VitalValue {
        override val type get() = VitalType.HEART_RATE
    }

    data class RespiratoryRate(val perMinute: Int, val qualities: List<BreathingQuality> = emptyList()) : VitalValue {
        override val type get() = VitalType.RESPIRATORY_RATE
    }

    /**
     * Every field is nullable, so a reading may carry a meter reading with no value or unit.
     */
    data class BloodGlucose(
        val value: Double?,
        val unit: GlucoseUnit?,
        val meterReading: MeterReading?,
    ) : VitalValue {
        override val type get() = VitalType.BLOOD_GLUCOSE
    }

    /**
     * Glasgow Coma Scale: an optional [total] and optional per-component values. [verbalIntubated]
     * and the `*NotTestable` flags record why a component could not be assessed; any of them sets
     * [hasNotTestable]. [totalTube] is carried separately and does not affect [hasNotTestable].
     */
    data class Gcs(
        val total: Int?,
        val eye: Int?,
        val verbal: Int?,
        val motor: Int?,
        val verbalIntubated: Boolean = false,
        val eyeNotTestable: Boolean = false,
        val verbalNotTestable: Boolean = false,
        val motorNotTestable: Boolean = false,
        val totalTube: Boolean = false,
    ) : VitalValue {
        /**
         * Derived on every read rather than stored, so after copy() it always matches the current
         * flags. It is not a constructor property, so equals and toString leave it out.
         */
        val hasNotTestable: Boolean
            get() = verbalIntubated || eyeNotTestable || verbalNotTestable || motorNotTestable
        override val type get() = VitalType.GCS
    }

    data class Temperature(val value: Double, val unit: TemperatureUnit?) : VitalValue {
        override val type get() = VitalType.TEMPERATURE
    }

    data class Pain(val score: Int, val site: String?) : VitalValue {
        override val type get() = VitalType.PAIN
    }
}
