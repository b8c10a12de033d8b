package app.gula.feature.scenarios;

import app.gula.ui.AppLocalsKt$$ExternalSyntheticLambda1;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Has no fields, so equality is only a class check and every instance is interchangeable with
 * INSTANCE.
 */
@Serializable
public final class ScenarioHistoryDestination {
   public static final ScenarioHistoryDestination INSTANCE = new ScenarioHistoryDestination();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AppLocalsKt$$ExternalSyntheticLambda1 serializerFactory = new AppLocalsKt$$ExternalSyntheticLambda1((byte) 17);
      // The serializer is built on first use. Concurrent first calls may each build one, yet all
      // see the same stored value.
      $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScenarioHistoryDestination)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return 362126123;
   }

   public final KSerializer serializer() {
      return (KSerializer) $cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "ScenarioHistoryDestination";
   }
}
