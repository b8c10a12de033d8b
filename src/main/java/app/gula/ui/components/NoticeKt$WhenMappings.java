/*
 * Maps each NoticeKind ordinal to a 1-based case number, INFO 1 through ERROR 4, for switches on
 * notice kind; each store is guarded so a constant missing at run time leaves its slot 0.
 */
package app.gula.ui.components;

public abstract class NoticeKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[NoticeKind.values().length];
        try {
            mapping[NoticeKind.INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[NoticeKind.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[NoticeKind.WARNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[NoticeKind.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
