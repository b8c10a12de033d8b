package app.gula.feature;

/**
 * Passed to each feature when it registers its navigation destinations.
 */
@SuppressWarnings("unused")
public interface FeatureNavigator {}
