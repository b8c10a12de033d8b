/*
 * Serializable enum of three difficulty grades, INTRODUCTORY, STANDARD and CHALLENGING. The static
 * block stores only a factory. The companion's serializer() call runs it through the accessor and
 * createSerializer on first use.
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
public enum Difficulty {
    INTRODUCTORY,
    STANDARD,
    CHALLENGING;

    public static final Difficulty$Companion Companion = new Difficulty$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // A reference to the r8 accessor below builds the serializer.
        kotlin.jvm.functions.Function0<KSerializer> lambda = Difficulty::$r8$lambda$c6tlGGspeCc7zEW3c1KP2TQoiE0;
        // PUBLICATION lets racing first calls each build a serializer, while every caller receives
        // the first one stored.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$c6tlGGspeCc7zEW3c1KP2TQoiE0() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.Difficulty", Difficulty.values());
    }

    /**
     * Returns the same read-only entries list on each call, unlike values(), which gives a new
     * array each time.
     */
    public static EnumEntries getEntries() {
        return entries;
    }
}
