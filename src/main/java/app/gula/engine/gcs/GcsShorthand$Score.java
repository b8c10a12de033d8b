package app.gula.engine.gcs;

/**
 * The outcome of scoring one component mark.
 */
public interface GcsShorthand$Score {
}
