package app.gula.feature.simplified.ui;

import app.gula.ui.AppLocalsKt$$ExternalSyntheticLambda1;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

// ---- 目的地
/**
 * 本棚画面の目的地。
 */
@Serializable
public final class SimplifiedLibraryDestination {
    /**
     * Single shared instance. equals accepts any instance of this class, and hashCode is a
     * constant.
     */
    public static final SimplifiedLibraryDestination INSTANCE = new SimplifiedLibraryDestination();
    public static final Lazy $cachedSerializer$delegate;
    
    public final KSerializer serializer() {
        return (KSerializer)$cachedSerializer$delegate.getValue();
    }
    
    @Override
    public final String toString() {
        return "SimplifiedLibraryDestination";
    }
    
    @Override
    public final int hashCode() {
        return -1559338363;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof SimplifiedLibraryDestination) ? false : true;
        }
    }
    
    static {
        AppLocalsKt$$ExternalSyntheticLambda1 lambda = new AppLocalsKt$$ExternalSyntheticLambda1((byte) 25);
        // The serializer is created on first use. In PUBLICATION mode the initializer may run on
        // several threads at once, but all callers get the first value stored.
        $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }
}
