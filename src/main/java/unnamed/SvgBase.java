/*
 * Abstract node whose subclasses must store and return an id.
 */
package unnamed;

/**
 * Base of the SVG elements: an element is a node with an id.
 */
public abstract class SvgBase implements Node {

    public abstract void setId(String id);

    public abstract String getId();
}
