/*
 * Serializable enum naming where a piece of content came from: the source, the owner, an AI draft
 * or a fictional example. Serialization goes through Companion.serializer(), which unwraps the
 * lazily filled delegate.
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
public enum ContentOrigin {
    SOURCE,
    OWNER,
    AI_DRAFT,
    FICTIONAL_EXAMPLE;

    public static final ContentOrigin$Companion Companion = new ContentOrigin$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // A reference to the r8 accessor below builds the serializer.
        kotlin.jvm.functions.Function0<KSerializer> lambda = ContentOrigin::$r8$lambda$bY_1Er0tTMmqTV8UkAidjtuIuBI;
        // PUBLICATION mode: if threads race on the first read, each may run createSerializer, but
        // only the first result is kept and returned to all.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$bY_1Er0tTMmqTV8UkAidjtuIuBI() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.ContentOrigin", ContentOrigin.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
