/*
 * Proctor layout choices, each carrying a string key, plus a cached EnumEntries list and a
 * Companion instance.
 */
package app.gula.feature.scenarios.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProctorLayout {
   EVERYTHING("everything"),
   SKILLS_SHEET("skills-sheet"),
   CHECKLIST("checklist");

   public static final ProctorLayout$Companion Companion = new ProctorLayout$Companion();
   private static final EnumEntries entries = EnumEntriesKt.enumEntries(
      values()
   );
   /**
    * Differs from name(): SKILLS_SHEET has key "skills-sheet", so key and constant name are not
    * interchangeable.
    */
   private final String key;

   private ProctorLayout(String key) {
      this.key = key;
   }

   public static EnumEntries getEntries() {
      return entries;
   }

   public final String getKey() {
      return this.key;
   }
}
