package app.gula.feature.library;

import app.gula.ui.AppLocalsKt$$ExternalSyntheticLambda1;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/** Type-safe route for the library home. */
@Serializable
public final class LibraryHomeDestination {
  public static final LibraryHomeDestination INSTANCE = new LibraryHomeDestination();
  public static final Lazy $cachedSerializer$delegate;

  static {
    AppLocalsKt$$ExternalSyntheticLambda1 serializerFactory = new AppLocalsKt$$ExternalSyntheticLambda1((byte) 9);
    // PUBLICATION mode lets concurrent first calls each build a serializer, but only one is kept,
    // so serializer() then always returns that instance.
    $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
  }

  public final KSerializer serializer() {
    return (KSerializer) $cachedSerializer$delegate.getValue();
  }
}
