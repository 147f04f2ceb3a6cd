/*
 * Wraps a Class as a ClassKey whose equality and hash follow the wrapped class, so two wrappers of
 * the same class act as one key.
 */
package unnamed;

public final class ClassReference implements ClassKey {
    public final Class jClass;

    public ClassReference(Class cls) {
        this.jClass = cls;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ClassReference) && this.jClass.equals(((ClassReference) obj).jClass);
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        // The text pairs the class with a note that reflection is unavailable.
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
