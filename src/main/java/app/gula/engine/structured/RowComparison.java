package app.gula.engine.structured;

/**
 * How a row compares with an existing set: a duplicate of it, or conflicting with it.
 */
public interface RowComparison {
}
