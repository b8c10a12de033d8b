package app.gula.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Destination de la page Problèmes & solutions d'une tentative, identifiée par [attemptId].
 */
@Serializable data class AssessmentReportDestination(val attemptId: String)
