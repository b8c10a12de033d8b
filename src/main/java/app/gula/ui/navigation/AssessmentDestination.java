package app.gula.ui.navigation;

import app.gula.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Single-instance destination whose serializer is created on first use; PUBLICATION mode lets
 * concurrent first calls build copies but publishes only one.
 */
@Serializable
public final class AssessmentDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final AssessmentDestination INSTANCE = new AssessmentDestination();

    static {
        Lazy lazy;
        lazy = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ThemeKt$$ExternalSyntheticLambda0((byte) 11));
        $cachedSerializer$delegate = lazy;
    }

    @Override
    public final boolean equals(Object other) {
        // Every AssessmentDestination is equal; keep this consistent with the constant hashCode.
        return this == other || (other instanceof AssessmentDestination);
    }

    @Override
    public final int hashCode() {
        return 2133990190;
    }

    @Override
    public final String toString() {
        return "AssessmentDestination";
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
}
