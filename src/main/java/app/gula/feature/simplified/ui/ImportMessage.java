/*
 * Value object for an import result, holding the success flag, title and detail lines, with
 * equality, hash and text all built from those three fields.
 */
package app.gula.feature.simplified.ui;

import java.util.List;

/**
 * 取り込み結果の報告。
 *
 * 成否・見出し・詳細行を持つ。
 */
public final class ImportMessage {
    public final boolean success;
    public final String title;
    public final List<String> lines;
    
    public ImportMessage(boolean success, String title, List<String> lines) {
        this.success = success;
        this.title = title;
        this.lines = lines;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImportMessage) {
                ImportMessage message = (ImportMessage) other;
                // title and lines are dereferenced directly, so a null in either throws here;
                // lines compare element by element in order through List.equals.
                if (success == message.success && title.equals(message.title) && lines.equals(message.lines)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Folds fields as result * 31 + next hash, giving hash(success) * 961 + hash(title) * 31 +
        // hash(lines), over the same fields equals compares.
        int result = Boolean.hashCode(this.success);
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.lines.hashCode();
        return result;
    }
    
    @Override
    public final String toString() {
        return "ImportMessage(success=" + this.success + ", title=" + this.title + ", lines=" + this.lines + ")";
    }
}
