/*
 * Serializable record of six optional text fields, each defaulting to null, so any subset may be
 * absent.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class Opqrst(
    val onset: String? = null,
    val provocation: String? = null,
    val quality: String? = null,
    val radiation: String? = null,
    val severity: String? = null,
    val time: String? = null,
)
