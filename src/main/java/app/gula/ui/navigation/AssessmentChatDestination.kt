package app.gula.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Destination du chat post-résultat d'une tentative, identifiée par [attemptId].
 */
@Serializable data class AssessmentChatDestination(val attemptId: String)
