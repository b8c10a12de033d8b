/*
 * Closed pair of import notices: Done for success and Failed for failure, each holding only its
 * text. Both variants hash by text alone, but equals also checks the class.
 */
package app.gula.feature.library.ui;

/** A notice about the result of an import. */
@SuppressWarnings("unused")
public interface ImportMessage {
  final class Done implements ImportMessage {
    public final String text;

    public Done(String text) {
      this.text = text;
    }

    @Override
    public String toString() {
      return "Done(text=" + this.text + ")";
    }

    @Override
    public int hashCode() {
      // Done("x") and Failed("x") get the same hash but are not equal, because equals checks the
      // class first.
      return this.text.hashCode();
    }

    @Override
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof Done) {
          Done done = (Done) other;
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

  /**
   * Same shape as Done, but it marks a failed import, so callers tell the two apart by type.
   */
  final class Failed implements ImportMessage {
    public final String text;

    public Failed(String text) {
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
        if (other instanceof Failed) {
          Failed failed = (Failed) other;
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
}
