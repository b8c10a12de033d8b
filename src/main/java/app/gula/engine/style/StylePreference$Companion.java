/*
 * Declares an empty final class with no fields or methods.
 */
package app.gula.engine.style;

public final class StylePreference$Companion {}
