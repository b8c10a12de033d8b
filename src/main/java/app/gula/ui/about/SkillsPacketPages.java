/*
 * Builds the shipped reference sheets once, when the class loads: each inclusive page range is
 * turned into pages whose asset path joins the sheet prefix and the page number, and the pages
 * keep range order. The medical sheet is exposed on its own and is also the same instance placed
 * first in sheets, ahead of the trauma sheet.
 */
package app.gula.ui.about;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

/**
 * The skills packet pages the app ships for reference: Medical Assessment / Patient Management
 * (pages 6–9) and Trauma Assessment / Patient Management (pages 10–13). Each asset file name
 * carries its printed page number.
 */
public abstract class SkillsPacketPages {
    public static final ReferenceSheet medical;

    public static final List<ReferenceSheet> sheets;

    static {
        IntProgression medicalRange = new IntRange(6, 9);
        // The size hint is only an initial capacity; the loop below adds exactly the four pages 6
        // to 9.
        ArrayList medicalPages = new ArrayList(CollectionsKt.collectionSizeOrDefault(medicalRange, 10));
        Iterator<Integer> medicalIt = medicalRange.iterator();
        while (medicalIt.hasNext()) {
            int page = ((IntIterator) medicalIt).nextInt();
            medicalPages.add(new ReferencePage("references/skills-packet/medical-" + page + ".webp", page));
        }
        medical = new ReferenceSheet("Medical Assessment / Patient Management", "Skills: medical assessment", medicalPages);
        IntProgression traumaRange = new IntRange(10, 13);
        ArrayList traumaPages = new ArrayList(CollectionsKt.collectionSizeOrDefault(traumaRange, 10));
        Iterator<Integer> traumaIt = traumaRange.iterator();
        while (traumaIt.hasNext()) {
            int page = ((IntIterator) traumaIt).nextInt();
            // Page 10 becomes "references/skills-packet/trauma-10.webp" with printedPage 10.
            traumaPages.add(new ReferencePage("references/skills-packet/trauma-" + page + ".webp", page));
        }
        sheets = CollectionsKt.listOf(new ReferenceSheet[]{medical, new ReferenceSheet("Trauma Assessment / Patient Management", "Skills: trauma assessment", traumaPages)});
    }
}
