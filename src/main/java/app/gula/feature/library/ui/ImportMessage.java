package app.gula.feature.library.ui;

/** A notice about the result of an import. */
@SuppressWarnings("unused")
public interface ImportMessage {}
