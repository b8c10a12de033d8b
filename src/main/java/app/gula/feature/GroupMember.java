/*
 * Describes one member of a Rail group by its key and its label. Both fields must be non-null
 * because hashCode and equals call methods on them, so two members are equal only when the key and
 * the label both match.
 */
package app.gula.feature;

/** One member's destination and label within a [RailGroup]'s in-rail switcher. */
@SuppressWarnings("unused")
public final class GroupMember {
  public final String key;

  public final String label;

  public GroupMember(String key, String label) {
    this.key = key;
    this.label = label;
  }

  @Override
  public String toString() {
    return "GroupMember(key=" + this.key + ", label=" + this.label + ")";
  }

  @Override
  public int hashCode() {
    return (this.key.hashCode() * 31) + this.label.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof GroupMember)) {
      return false;
    }
    GroupMember groupMember = (GroupMember) obj;
    return this.key.equals(groupMember.key)
        && this.label.equals(groupMember.label);
  }
}
