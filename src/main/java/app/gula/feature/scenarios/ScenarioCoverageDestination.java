package app.gula.feature.scenarios;

import app.gula.ui.AppLocalsKt$$ExternalSyntheticLambda1;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Holds no state, so any two instances are equal. The hash and text are fixed and the shared
 * INSTANCE is enough.
 */
@Serializable
public final class ScenarioCoverageDestination {
   public static final ScenarioCoverageDestination INSTANCE = new ScenarioCoverageDestination();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AppLocalsKt$$ExternalSyntheticLambda1 serializerFactory = new AppLocalsKt$$ExternalSyntheticLambda1((byte) 16);
      // Under PUBLICATION the factory may run more than once at the same time; only the first
      // result is kept and returned.
      $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScenarioCoverageDestination)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return -1765751083;
   }

   public final KSerializer serializer() {
      return (KSerializer) $cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "ScenarioCoverageDestination";
   }
}
