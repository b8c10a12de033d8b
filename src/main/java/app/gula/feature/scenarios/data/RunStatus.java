package app.gula.feature.scenarios.data;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum RunStatus {
   IN_PROGRESS,
   FINISHED;

   /**
    * Built once at class load, in declaration order: IN_PROGRESS, then FINISHED.
    */
   private static final EnumEntries entries = UuidKt.enumEntries(
      values()
   );

   public static EnumEntries getEntries() {
      return entries;
   }
}
