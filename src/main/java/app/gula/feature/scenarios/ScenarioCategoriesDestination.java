package app.gula.feature.scenarios;

import app.gula.ui.AppLocalsKt$$ExternalSyntheticLambda1;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * A stateless destination: every instance equals every other one. So the hash and the text are
 * constants, and INSTANCE is the one normally shared.
 */
@Serializable
public final class ScenarioCategoriesDestination {
   public static final ScenarioCategoriesDestination INSTANCE = new ScenarioCategoriesDestination();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AppLocalsKt$$ExternalSyntheticLambda1 serializerFactory = new AppLocalsKt$$ExternalSyntheticLambda1((byte) 15);
      // PUBLICATION lets racing threads each build the serializer, but all callers then see the
      // first value stored.
      $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScenarioCategoriesDestination)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return 1087919713;
   }

   public final KSerializer serializer() {
      return (KSerializer) $cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "ScenarioCategoriesDestination";
   }
}
