/*
 * Builds a lookup from ProtocolStatus ordinal to a case number 1 to 3, which a switch on protocol
 * status indexes instead of the enum itself.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.ProtocolStatus;

public abstract class PracticeChecklist$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the current constant count, so a status not assigned below stays at 0 and falls
        // to the switch's default branch.
        int[] mapping = new int[ProtocolStatus.values().length];
        try {
            mapping[ProtocolStatus.NOT_AN_INTERVENTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProtocolStatus.NOT_CONFIRMED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
