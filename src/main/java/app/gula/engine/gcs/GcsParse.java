package app.gula.engine.gcs;

/**
 * The outcome of reading GCS text: either a reading or a reason it couldn't be read.
 */
public interface GcsParse {
}
