package app.gula.engine.gcs

/** What one leg of the GCS resolved to. A component is exactly one of these. */
sealed interface GcsRating {
    /** The documentation code, e.g. "E4", "MNT" or "VT". */
    val code: String

    val component: GcsComponent

    /** A test was performed and scored. */
    data class Scored(val response: GcsResponse) : GcsRating {
        override val code: String
            get() = "${response.component.letter}${response.score}"

        /**
         * Taken from the response, so a scored rating never names a different component than its
         * response.
         */
        override val component: GcsComponent get() = response.component
    }

    /**
     * The leg could not be formally tested. [airwayTube] may only be set on the verbal
     * leg, where it marks the verbal response as untestable because of an airway tube.
     */
    data class NotTestable(
        override val component: GcsComponent,
        val reason: String? = null,
        val airwayTube: Boolean = false,
    ) : GcsRating {
        init {
            require(!airwayTube || component == GcsComponent.VERBAL) { "Only verbal can be marked VT" }
        }

        /**
         * The airway tube flag wins over the component's own NT code, so a verbal leg with a tube
         * reads VT.
         */
        override val code: String
            get() = if (airwayTube) "VT" else "${component.letter}NT"
    }
}
