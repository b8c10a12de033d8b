/*
 * Companion holder for ProctorLayout; it declares no members of its own.
 */
package app.gula.feature.scenarios.ui;

public final class ProctorLayout$Companion {
}
