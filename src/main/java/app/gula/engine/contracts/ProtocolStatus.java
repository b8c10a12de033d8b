package app.gula.engine.contracts;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum ProtocolStatus {
    NOT_AN_INTERVENTION,
    NOT_CONFIRMED,
    CONFIRMED_BY_LOCAL_PROTOCOL;

    private static final EnumEntries ENTRIES = UuidKt.enumEntries(values());
    public static final ProtocolStatus$Companion Companion = new ProtocolStatus$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // Id 14 reaches the direct builder below rather than a Companion case, which would recurse
        // into this lazy value.
        PackKind$$ExternalSyntheticLambda0 serializerFactory = new PackKind$$ExternalSyntheticLambda0((byte) 14);
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$oX_ZlJPl06q9Pm_EXWUSQ8ldkLQ() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.ProtocolStatus", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
