/*
 * Two practice roles, student and proctor, with their constants also exposed as a cached
 * EnumEntries list.
 */
package app.gula.feature.scenarios.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PracticeMode {
   STUDENT,
   PROCTOR;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(
      values()
   );

   public static EnumEntries getEntries() {
      return entries;
   }
}
