/*
 * Immutable record of one concept found in text. It holds the concept's start and end offsets, its
 * modality and form, several boolean cue flags, and optional local step, topic and name details.
 */
package app.gula.engine.assessment;

public final class Mention {
    public final boolean bareNo;
    public final boolean compareCue;
    public final Concept concept;
    public final int end;
    public final Form form;
    public final boolean inReport;
    /**
     * Boxed Integer, so null is a possible value, unlike the int offset fields.
     */
    public final Integer localStep;
    public final SymptomTopic topic;
    public final Modality modality;
    public final boolean reassessCue;
    public final String rightName;
    public final boolean delegateCue;
    public final int start;

    /**
     * Arguments follow a different order from the field declarations, and start and end are stored
     * without any range check.
     */
    public Mention(Concept concept, int start, int end, Modality modality, Form form, boolean reassessCue, boolean compareCue, boolean inReport, Integer localStep, SymptomTopic topic, String rightName, boolean bareNo, boolean delegateCue) {
        this.concept = concept;
        this.start = start;
        this.end = end;
        this.modality = modality;
        this.form = form;
        this.reassessCue = reassessCue;
        this.compareCue = compareCue;
        this.inReport = inReport;
        this.localStep = localStep;
        this.topic = topic;
        this.rightName = rightName;
        this.bareNo = bareNo;
        this.delegateCue = delegateCue;
    }
}
