/*
 * Brand colours as packed long values from ColorKt.Color over hex literals; Ivory and Slate are
 * only set in the static block, after the three direct fields.
 */
package app.gula.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Paleta de marca Gula.
 */
public abstract class GulaPalette {
    public static final long Obsidian = ColorKt.Color(0xFF101820L);
    public static final long LapisBlue = ColorKt.Color(0xFF244B75L);
    public static final long AntiqueGold = ColorKt.Color(0xFFD5B478L);
    /**
     * Final but left blank here, so the static initializer must assign it exactly once.
     */
    public static final long Ivory;
    public static final long Slate;

    static {
        // Color calculado y descartado.
        ColorKt.Color(0xFF6E9B86L);
        Ivory = ColorKt.Color(0xFFF0EDE7L);
        Slate = ColorKt.Color(0xFFA4ADB5L);
    }
}
