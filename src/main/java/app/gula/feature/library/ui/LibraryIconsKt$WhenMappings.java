/*
 * Maps each TrustKind to a branch number from 1 to 5 through its ordinal, for the switch in the
 * library icons.
 */
package app.gula.feature.library.ui;

/** Switch table from each TrustKind to its branch in the library icons. */
public abstract class LibraryIconsKt$WhenMappings {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[TrustKind.values().length];
    // Each entry is guarded, so a constant missing from TrustKind at run time leaves its slot at 0
    // and does not stop the class from loading.
    try {
      mapping[TrustKind.CHECKED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[TrustKind.UNCHECKED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[TrustKind.EXAMPLE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[TrustKind.UNSURE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[TrustKind.IMAGE_ONLY.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
