/*
 * Serializable dispatch record: required text plus two optional strings defaulting to null;
 * ContractJson.format writes those nulls as explicit keys.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class DispatchInfo(
    val text: String,
    val locationType: String? = null,
    val timeOfDay: String? = null,
)
