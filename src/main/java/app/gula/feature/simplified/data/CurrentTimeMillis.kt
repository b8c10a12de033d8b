/*
 * Names a no-argument function type that returns a Long.
 */
package app.gula.feature.simplified.data

/**
 * Any matching lambda fits, e.g. { 0L } always yields zero.
 */
typealias CurrentTimeMillis = () -> Long
