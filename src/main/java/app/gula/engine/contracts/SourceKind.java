/*
 * Lists three kinds of source and makes them serializable with kotlinx.serialization. Its lazy
 * holder takes an initializer from the library package, the companion's serializer() reads that
 * holder, and createSerializer builds an EnumSerializer over values() in declaration order.
 */
package app.gula.engine.contracts;


import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum SourceKind {
    TEXTBOOK,
    SKILLS_MANUAL,
    LOCAL_PROTOCOL;

    private static final EnumEntries<SourceKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SourceKind$Companion Companion = new SourceKind$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        // The serializer is built on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = SourceKind::$r8$lambda$obUOLYyPwIjtZzEZaln3Cwmp5HA;
        // PUBLICATION mode lets concurrent first calls each run the initializer, keeping only the
        // first value produced.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static EnumEntries<SourceKind> getEntries() {
        return $ENTRIES;
    }

    /**
     * Public static route to the private createSerializer; each call builds a new serializer
     * rather than returning the cached one.
     */
    public static KSerializer $r8$lambda$obUOLYyPwIjtZzEZaln3Cwmp5HA() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        SourceKind[] kinds = values();
        kinds.getClass();
        // Renaming a constant changes the name it is written and read under.
        return new EnumSerializer<>("app.gula.engine.contracts.SourceKind", kinds);
    }
}
