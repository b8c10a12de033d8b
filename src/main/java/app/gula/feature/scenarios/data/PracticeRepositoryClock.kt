package app.gula.feature.scenarios.data

/** Horloge murale par défaut du dépôt. */
internal object PracticeRepositoryClock : () -> Long {
    /**
     * Wall-clock epoch milliseconds; can jump backwards if the system time changes.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
