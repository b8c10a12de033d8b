/*
 * Checked exception for a failed pack import, carrying only a message.
 */
package app.gula.feature.library.data;

@SuppressWarnings("unused")
public final class PackImportException extends Exception {
  public PackImportException(String s) {
    super(s);
  }
}
