package app.gula.feature;

import app.gula.engine.contracts.SourceLink;

/**
 * Passed to each feature when it registers its navigation destinations.
 */
@SuppressWarnings("unused")
public interface FeatureNavigator {
  /** Opens the destination of [link]; false when no feature has one. */
  boolean open(SourceLink link);
}
