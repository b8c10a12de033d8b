/*
 * Two fit modes, PAGE and WIDTH, also exposed through getEntries as a list in declaration order.
 */
package app.gula.feature.library.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings("unused")
public enum FitMode {
  PAGE,
  WIDTH;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  FitMode() {}

  public static EnumEntries getEntries() {
    return entries;
  }
}
