package app.gula.ui.navigation;

/**
 * Memberless marker type; the TopLevel enum constants are values of it.
 */
public interface RailSelection {
}
