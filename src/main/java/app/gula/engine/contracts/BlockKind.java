/*
 * Serializable enum of the kinds of text block, from headings and paragraphs to tables, sidebars
 * and a catch-all OTHER. Companion.serializer() triggers the lazy delegate. The delegate calls the
 * accessor, which calls createSerializer once a value is needed.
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
public enum BlockKind {
    HEADING,
    PARAGRAPH,
    LIST_ITEM,
    CAPTION,
    TABLE,
    SIDEBAR,
    OTHER;

    public static final BlockKind$Companion Companion = new BlockKind$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // A reference to the r8 accessor below builds the serializer.
        kotlin.jvm.functions.Function0<KSerializer> lambda = BlockKind::$r8$lambda$G6Zzf7Sg8XZc9uqV4zD5nRrV6UI;
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$G6Zzf7Sg8XZc9uqV4zD5nRrV6UI() {
        return createSerializer();
    }

    /**
     * Builds the serializer under the enum's fully qualified name, with values() supplying the
     * constants in declaration order, HEADING first.
     */
    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.BlockKind", BlockKind.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
