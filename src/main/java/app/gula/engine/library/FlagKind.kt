/*
 * Serializable set of three flag categories: unsure words, medical numbers and suspicious numbers.
 */
package app.gula.engine.library

import kotlinx.serialization.Serializable

@Serializable
enum class FlagKind {
    UNSURE_WORD,
    MEDICAL_NUMBER,
    SUSPICIOUS_NUMBER,
}
