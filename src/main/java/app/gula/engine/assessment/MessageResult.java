/*
 * Outcome of processing one message: its sequence number, its reading, the evidence and named
 * steps collected, and the step number and section recorded after it.
 */
package app.gula.engine.assessment;

import java.util.ArrayList;

public final class MessageResult {
    public final ArrayList<Evidence> evidence;
    public final ArrayList<StepNamed> named;
    public final Reading reading;
    public final SheetSection sectionAfter;
    public final int seq;
    /**
     * Boxed Integer, so it may be null; the lists above are stored by reference, so later changes
     * to them show through this object.
     */
    public final Integer stepAfter;

    // extra is accepted but not stored.
    public MessageResult(int seq, Reading reading, ArrayList<Evidence> evidence, ArrayList<StepNamed> named, ArrayList<Mention> extra, Integer stepAfter, SheetSection sectionAfter) {
        this.seq = seq;
        this.reading = reading;
        this.evidence = evidence;
        this.named = named;
        this.stepAfter = stepAfter;
        this.sectionAfter = sectionAfter;
    }
}
