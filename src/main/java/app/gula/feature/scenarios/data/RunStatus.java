/*
 * Two-state run lifecycle enum whose constants are also exposed as a cached Kotlin EnumEntries
 * list through getEntries.
 */
package app.gula.feature.scenarios.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunStatus {
   IN_PROGRESS,
   FINISHED;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(
      values()
   );

   public static EnumEntries getEntries() {
      return entries;
   }
}
