/*
 * Oxygen is room air or supplemental, and supplemental flow and device may be null.
 */
package app.gula.engine.vitals

sealed interface OxygenCondition {

    data object RoomAir : OxygenCondition

    data class Supplemental(
        val flowLitersPerMinute: Double?,
        val device: OxygenDevice?,
    ) : OxygenCondition
}
