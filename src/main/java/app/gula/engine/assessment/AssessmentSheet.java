package app.gula.engine.assessment;

import androidx.compose.ui.spatial.RectList;

import app.gula.engine.contracts.AssessmentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.SynchronizedLazyImpl;
import kotlin.collections.EmptyList;
import kotlin.enums.EnumEntries;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt__StringsJVMKt;

public abstract class AssessmentSheet {
    // Component id -> the step that holds it, built on first use.
    public final SynchronizedLazyImpl byComponent$delegate = new SynchronizedLazyImpl(() -> {
        LinkedHashMap map = new LinkedHashMap();
        for (RubricStep step : (List<RubricStep>) getSteps()) {
            for (RubricComponent component : (List<RubricComponent>) step.components) {
                map.put(component.id, step);
            }
        }
        return map;
    });

    /**
     * Returns null for an unknown id. Otherwise the lookup goes to the owning step.
     */
    public final RubricComponent component(String id) {
        RubricStep step = (RubricStep) ((Map) this.byComponent$delegate.getValue()).get(id);
        if (step != null) {
            return step.component(id);
        }
        return null;
    }

    public boolean countsHere$Gula_engine(Concept concept, Integer step, SheetSection section) {
        return true;
    }

    // A step must come first if its section is earlier, or if both are ABC steps in numeric order.
    public boolean enforcedBefore(RubricStep first, RubricStep second) {
        // The step numbers are bytes. Integer.valueOf widens them to int so that contains()
        // matches the Set<Integer>. A boxed Byte would never match.
        byte firstNumber = first.number;
        byte secondNumber = second.number;
        SheetSection firstSection = first.section;
        SheetSection secondSection = second.section;
        if (firstSection.getNumber() < secondSection.getNumber()) {
            return true;
        }
        // This ABC check runs whenever the first section is not earlier, including when it is
        // later. Two ABC steps are then ordered by number alone.
        Set<Integer> abc = MedicalAssessmentRubric.ABC;
        if (abc.contains(Integer.valueOf(firstNumber)) && abc.contains(Integer.valueOf(secondNumber))) {
            return firstNumber < secondNumber;
        }
        return false;
    }

    public Subject defaultSubject$Gula_engine(Bare bare, Integer step) {
        return bare.defaultSubject(step);
    }

    public Set getAbcSteps() {
        return MedicalAssessmentRubric.ABC;
    }

    public EnumEntries getCriticalCriteria() {
        return CriticalCriterion.getEntries();
    }

    public SheetSection getHistorySection() {
        return AssessmentSection.FOCUSED_HISTORY;
    }

    public IntRange getHistorySteps() {
        return MedicalAssessmentRubric.historySteps;
    }

    public String getId() {
        return "medical-assessment-2026-11-17";
    }

    public String getManualId() {
        return "school-medical-assessment";
    }

    public SheetSection getOngoingSection() {
        return AssessmentSection.ONGOING;
    }

    public List getOpenQuestions() {
        return MedicalAssessmentRubric.openQuestions;
    }

    /**
     * 32 out of the 40 total points is 80%, the threshold named in
     * CriticalCriterion.SCORE_BELOW_80.
     */
    public int getPassingPoints() {
        return 32;
    }

    public Integer getQuestionStep() {
        return 11;
    }

    public ReassessTargets getReassess() {
        return MedicalAssessmentRubric.reassess;
    }

    /**
     * Evaluates to 4, the number of SECONDARY.
     */
    public int getReassessFrom() {
        return AssessmentSection.SECONDARY.getNumber();
    }

    public EnumEntries getSections() {
        return AssessmentSection.getEntries();
    }

    public SheetSource getSource() {
        return MedicalAssessmentRubric.source;
    }

    public List getSteps() {
        return MedicalAssessmentRubric.steps;
    }

    public List getTerms$Gula_engine() {
        return Vocabulary.terms;
    }

    public String getTitle() {
        return "Medical Assessment / Patient Management";
    }

    public int getTotalPoints() {
        return 40;
    }

    public AssessmentType getType() {
        return AssessmentType.MEDICAL;
    }

    /**
     * Case-sensitive prefix match, because the ignoreCase argument is false.
     */
    public boolean recognizes(String id) {
        return StringsKt__StringsJVMKt.startsWith(id, "medical-assessment", false);
    }

    /**
     * Throws NoSuchElementException when no step has this number, whereas stepOf returns null for
     * an unknown component id.
     */
    public final RubricStep step(int number) {
        Object found;
        List<RubricStep> steps = getSteps();
        Iterator iterator = steps.iterator();
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (((RubricStep) found).number == number) {
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        if (found != null) {
            return (RubricStep) found;
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public abstract ArrayList criticals(RectList rectList);

    /**
     * Returns null when no step holds this component id.
     */
    public RubricStep stepOf(String id) {
        return (RubricStep) ((Map) this.byComponent$delegate.getValue()).get(id);
    }

    public List pagesOf(int step) {
        return EmptyList.INSTANCE;
    }

    public String questionId(SymptomTopic topic) {
        return topic.getComponentId();
    }

    public List alsoCredits$Gula_engine(Concept concept) {
        return concept.getAlsoCredits$Gula_engine();
    }

    public boolean contextOnly$Gula_engine(Concept concept) {
        return concept.getContextOnly$Gula_engine();
    }

    /**
     * Only PENMAN yields named credits here. Every other concept gets an empty list.
     */
    public List namedCredits$Gula_engine(Concept concept) {
        if (concept == Concept.PENMAN) {
            return concept.getAlsoCredits$Gula_engine();
        }
        return EmptyList.INSTANCE;
    }

    public List targets$Gula_engine(Concept concept) {
        return concept.getTargets$Gula_engine();
    }

    // Explains why an item counted as implied; branches on the id's hash code first.
    public String impliedText(String id) {
        if (id != null) {
            int hashCode = id.hashCode();
            if (hashCode != -1938512479) {
                if (hashCode != -1262170625) {
                    if (hashCode == 1505575381 && id.equals("3.avpu")) {
                        return "stating the AVPU level shows responsiveness was checked";
                    }
                } else if (id.equals("5.treatment")) {
                    return "performing the airway treatment shows its need was assessed";
                }
            } else if (id.equals("PENMAN")) {
                return "\"PENMAN\" covers this item (your choice)";
            }
        }
        return "implied by what was said";
    }

    /**
     * Items whose id starts with "18." count as reassessment items. The match is case-sensitive.
     */
    public boolean isReassessmentItem(String itemId) {
        return StringsKt__StringsJVMKt.startsWith(itemId, "18.", false);
    }
}
