/*
 * An immutable value holding an orientation sphere's name, display title and question. Equality,
 * hash and text form use all three fields.
 */
package app.gula.engine.structured;

public final class OrientationCheck$Sphere {

    public final String name;
    public final String question;
    public final String title;

    /**
     * The parameter order is name, title, question, which differs from the order the fields are
     * declared in.
     */
    public OrientationCheck$Sphere(String name, String title, String question) {
        this.name = name;
        this.title = title;
        this.question = question;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrientationCheck$Sphere)) {
            return false;
        }
        OrientationCheck$Sphere sphere = (OrientationCheck$Sphere) o;
        // All three fields must be non-null, because equals and hashCode dereference each one.
        return name.equals(sphere.name) && title.equals(sphere.title) && question.equals(sphere.question);
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        result = result * 31 + title.hashCode();
        return result * 31 + question.hashCode();
    }

    @Override
    public final String toString() {
        return "Sphere(name=" + name + ", title=" + title + ", question=" + question + ")";
    }
}
