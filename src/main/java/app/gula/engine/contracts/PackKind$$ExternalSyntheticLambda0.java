/*
 * Packs many serializer factories into one Function0. The byte given at construction picks the
 * case that invoke() runs, so one class serves many factory sites in the contracts package. Each
 * case does one of three things: builds a set or map serializer, returns an enum's cached
 * serializer through its Companion, or calls an enum's direct builder. The two kinds of enum case
 * differ in whether they go through the lazy holder.
 */
package app.gula.engine.contracts;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.HashMapSerializer;
import kotlinx.serialization.internal.HashSetSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class PackKind$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Set once in the constructor and read on every invoke(). Values 0 to 28 select a named case,
     * and any other value goes to the default.
     */
    public final byte classId;

    public PackKind$$ExternalSyntheticLambda0(byte b) {
        this.classId = b;
    }

    @Override 
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Cases like this one call an enum's direct builder and do not touch its lazy
                // holder, so they can act as that holder's factory. Companion-based cases such as
                // 2 read the holder and would recurse if used that way.
                return PackKind.$r8$lambda$kcprNoMH_t2XPrG4SGt_Xe0lKX8();
            case 1:
                return FigureKind.$r8$lambda$yDYlApic67JAxA_AE3gHi1xW25w();
            case 2:
                return FigureKind.Companion.serializer();
            case 3:
                return new HashSetSerializer(BookReference$$serializer.INSTANCE, (byte) 1);
            case 4:
                return new HashSetSerializer(StringSerializer.INSTANCE, (byte) 1);
            case 5:
                return new HashSetSerializer(StringSerializer.INSTANCE, (byte) 1);
            case 6:
                return RuleAuthority.Companion.serializer();
            case 7:
                return PackKind.Companion.serializer();
            case 8:
                // A map serializer with String keys and Int values.
                return new HashMapSerializer(StringSerializer.INSTANCE, IntSerializer.INSTANCE, (byte) 1);
            case 9:
                return new HashSetSerializer(PackFile$$serializer.INSTANCE, (byte) 1);
            case 10:
                return new HashSetSerializer(PackRequirement$$serializer.INSTANCE, (byte) 1);
            case 11:
                return PageNumbering.$r8$lambda$rthiENzX9G_G9idE2oBQkDYud_U();
            case 12:
                return ScenarioSex.Companion.serializer();
            case 13:
                return PageNumbering.Companion.serializer();
            case 14:
                return ProtocolStatus.$r8$lambda$oX_ZlJPl06q9Pm_EXWUSQ8ldkLQ();
            case 15:
                return ContentOrigin.Companion.serializer();
            case 16:
                return VerificationStatus.Companion.serializer();
            case 17:
                return new HashSetSerializer(BookReference$$serializer.INSTANCE, (byte) 1);
            case 18:
                return ReviewStatus.$r8$lambda$c6tG3L2nSYz_vz1RR0fg1PnY0Bk();
            case 19:
                return RuleAuthority.$r8$lambda$r1lAmFGIKYnHnpXf0STOcybInFM();
            case 20:
                return SafetyKind.Companion.serializer();
            case 21:
                return new HashSetSerializer(BookReference$$serializer.INSTANCE, (byte) 1);
            case 22:
                return SafetyKind.$r8$lambda$uIG9HkU7A4oojcQ84IU8qV_65YE();
            case 23:
                return ScenarioClass.$r8$lambda$rU5ehmcgWjglW1JVnIC5FYuEEhM();
            case 24:
                return ScenarioClass.Companion.serializer();
            case 25:
                return new HashSetSerializer(ConditionChange$$serializer.INSTANCE, (byte) 1);
            case 26:
                return new HashSetSerializer(ExpectedPriority$$serializer.INSTANCE, (byte) 1);
            case 27:
                return new HashSetSerializer(FeedbackField$$serializer.INSTANCE, (byte) 1);
            case 28:
                return new HashSetSerializer(BookReference$$serializer.INSTANCE, (byte) 1);
            default:
                // Reached for 29 and for every other unmatched byte, including negative values.
                return new HashSetSerializer(SkillReference$$serializer.INSTANCE, (byte) 1);
        }
    }
}
