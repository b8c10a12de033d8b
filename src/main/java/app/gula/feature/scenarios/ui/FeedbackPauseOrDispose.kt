/*
 * Declares an empty class with no members or behaviour.
 */
package app.gula.feature.scenarios.ui

class FeedbackPauseOrDispose
