package app.gula.feature.scenarios;

import app.gula.ui.AppLocalsKt$$ExternalSyntheticLambda1;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * A singleton destination: equals passes for any instance of this class, so hashCode must stay a
 * single constant.
 */
@Serializable
public final class ScenarioLibraryDestination {
   public static final ScenarioLibraryDestination INSTANCE = new ScenarioLibraryDestination();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AppLocalsKt$$ExternalSyntheticLambda1 serializerFactory = new AppLocalsKt$$ExternalSyntheticLambda1((byte) 18);
      // PUBLICATION mode may call the factory more than once under contention, but every caller
      // receives the value published first.
      $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScenarioLibraryDestination)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return 525700260;
   }

   public final KSerializer serializer() {
      return (KSerializer) $cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "ScenarioLibraryDestination";
   }
}
