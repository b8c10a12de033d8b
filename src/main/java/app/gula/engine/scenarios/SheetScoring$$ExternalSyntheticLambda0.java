/*
 * Function object over a captured LinkedHashMap, used either as a step-to-phase-order key or as an
 * id-to-record lookup depending on the argument type.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.ScenarioRecord;
import app.gula.engine.contracts.SkillPhase;
import app.gula.engine.contracts.SkillStep;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class SheetScoring$$ExternalSyntheticLambda0 implements Function1 {

    public final byte classId;
    public final LinkedHashMap map;

    public SheetScoring$$ExternalSyntheticLambda0(LinkedHashMap linkedHashMap, byte b) {
        this.classId = b;
        this.map = linkedHashMap;
    }

    @Override
    public Object invoke(Object obj) {
        // Cases 0 and 1 both give the phase-order key; any other classId looks up a record by
        // string id.
        switch (classId) {
            case 0: {
                return invoke((SkillStep) obj);
            }
            case 1: {
                return invoke((SkillStep) obj);
            }
            default: {
                return invoke((String) obj);
            }
        }
    }

    /** Steps whose phase is unknown sort last. */
    public final Integer invoke(SkillStep step) {
        // The map is expected to hold SkillPhase values keyed by phase id here; other value types
        // throw ClassCastException.
        SkillPhase phase = (SkillPhase) map.get(step.getPhaseId());
        return Integer.valueOf(phase != null ? phase.getOrder() : Integer.MAX_VALUE);
    }

    public final ScenarioRecord invoke(String id) {
        // Returns null when the id is not a key of the map.
        return (ScenarioRecord) map.get(id);
    }
}
