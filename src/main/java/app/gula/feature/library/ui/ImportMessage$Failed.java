package app.gula.feature.library.ui;

@SuppressWarnings("unused")
public final class ImportMessage$Failed implements ImportMessage {
  public final String text;

  public ImportMessage$Failed(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return "Failed(text=" + this.text + ")";
  }

  @Override
  public int hashCode() {
    return this.text.hashCode();
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof ImportMessage$Failed) {
        ImportMessage$Failed failed = (ImportMessage$Failed) other;
        // Equal only to another Failed with the same text; a Done with that text never matches.
        if (this.text.equals(failed.text)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
