package unnamed;

/**
 * A key that stands for a class; equality is left to the implementing class.
 */
public interface ClassKey {
}
