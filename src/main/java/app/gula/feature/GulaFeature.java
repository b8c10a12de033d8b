package app.gula.feature;

import androidx.navigation.NavGraphBuilder;

import app.gula.engine.contracts.SourceLink;

/** A self-contained product feature. */
@SuppressWarnings("unused")
public interface GulaFeature {
  /** Stable identity of the feature. */
  String getKey();

  /** The feature's place in the Rail. */
  RailEntry getRailEntry();

  /** Registers this feature's destinations in the navigation graph. */
  void registerDestinations(NavGraphBuilder builder, FeatureNavigator navigator);

  /** The destination opened for a given source link. */
  Object destinationFor(SourceLink link);
}
