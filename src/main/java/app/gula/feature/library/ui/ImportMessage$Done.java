package app.gula.feature.library.ui;

@SuppressWarnings("unused")
public final class ImportMessage$Done implements ImportMessage {
  public final String text;

  public ImportMessage$Done(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return "Done(text=" + this.text + ")";
  }

  @Override
  public int hashCode() {
    return this.text.hashCode();
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof ImportMessage$Done) {
        ImportMessage$Done done = (ImportMessage$Done) other;
        // Equal only to another Done with the same text; a Failed with that text never matches.
        if (this.text.equals(done.text)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
