package app.gula.ui.theme;

import androidx.compose.ui.graphics.Color;

/**
 * Colores que Material 3 no modela: marca y estados semanticos,
 * con un par container/on-container por estado.
 */
public final class GulaExtendedColors {
    /**
     * Each field holds a packed Compose Color value as a long, so it is compared with == and
     * formatted through Color.toString_impl.
     */
    public final long brandAccent;
    public final long success;
    public final long successContainer;
    public final long onSuccessContainer;
    public final long warning;
    public final long warningContainer;
    public final long onWarningContainer;
    public final long info;
    public final long infoContainer;
    public final long onInfoContainer;
    public final long practice;
    public final long practiceContainer;
    public final long onPracticeContainer;

    /**
     * All thirteen arguments are positional longs of the same type, so swapping two of them still
     * compiles. Keep call sites in this exact order.
     */
    public GulaExtendedColors(long brandAccent, long success, long successContainer, long onSuccessContainer,
            long warning, long warningContainer, long onWarningContainer, long info, long infoContainer,
            long onInfoContainer, long practice, long practiceContainer, long onPracticeContainer) {
        this.brandAccent = brandAccent;
        this.success = success;
        this.successContainer = successContainer;
        this.onSuccessContainer = onSuccessContainer;
        this.warning = warning;
        this.warningContainer = warningContainer;
        this.onWarningContainer = onWarningContainer;
        this.info = info;
        this.infoContainer = infoContainer;
        this.onInfoContainer = onInfoContainer;
        this.practice = practice;
        this.practiceContainer = practiceContainer;
        this.onPracticeContainer = onPracticeContainer;
    }

    /**
     * Compares every field. A new field must be added here, in hashCode and in toString together,
     * or equal instances can hash or print differently.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GulaExtendedColors)) {
            return false;
        }
        GulaExtendedColors colors = (GulaExtendedColors) o;
        return brandAccent == colors.brandAccent
                && success == colors.success
                && successContainer == colors.successContainer
                && onSuccessContainer == colors.onSuccessContainer
                && warning == colors.warning
                && warningContainer == colors.warningContainer
                && onWarningContainer == colors.onWarningContainer
                && info == colors.info
                && infoContainer == colors.infoContainer
                && onInfoContainer == colors.onInfoContainer
                && practice == colors.practice
                && practiceContainer == colors.practiceContainer
                && onPracticeContainer == colors.onPracticeContainer;
    }

    /**
     * Folds the fields in declaration order with multiplier 31. Overflow simply wraps, and the
     * result stays consistent with equals.
     */
    @Override
    public final int hashCode() {
        int result = Long.hashCode(brandAccent);
        result = result * 31 + Long.hashCode(success);
        result = result * 31 + Long.hashCode(successContainer);
        result = result * 31 + Long.hashCode(onSuccessContainer);
        result = result * 31 + Long.hashCode(warning);
        result = result * 31 + Long.hashCode(warningContainer);
        result = result * 31 + Long.hashCode(onWarningContainer);
        result = result * 31 + Long.hashCode(info);
        result = result * 31 + Long.hashCode(infoContainer);
        result = result * 31 + Long.hashCode(onInfoContainer);
        result = result * 31 + Long.hashCode(practice);
        result = result * 31 + Long.hashCode(practiceContainer);
        result = result * 31 + Long.hashCode(onPracticeContainer);
        return result;
    }

    /**
     * Formats each packed value as a Color instead of printing the raw long, which would be
     * unreadable.
     */
    @Override
    public final String toString() {
        return "GulaExtendedColors(brandAccent=" + Color.toString_impl(brandAccent)
                + ", success=" + Color.toString_impl(success)
                + ", successContainer=" + Color.toString_impl(successContainer)
                + ", onSuccessContainer=" + Color.toString_impl(onSuccessContainer)
                + ", warning=" + Color.toString_impl(warning)
                + ", warningContainer=" + Color.toString_impl(warningContainer)
                + ", onWarningContainer=" + Color.toString_impl(onWarningContainer)
                + ", info=" + Color.toString_impl(info)
                + ", infoContainer=" + Color.toString_impl(infoContainer)
                + ", onInfoContainer=" + Color.toString_impl(onInfoContainer)
                + ", practice=" + Color.toString_impl(practice)
                + ", practiceContainer=" + Color.toString_impl(practiceContainer)
                + ", onPracticeContainer=" + Color.toString_impl(onPracticeContainer) + ")";
    }
}
