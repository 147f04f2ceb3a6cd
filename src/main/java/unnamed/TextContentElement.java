/*
 * Restricts a text content container's children to inline elements, rejecting anything else with a
 * parse error.
 */
package unnamed;

public abstract class TextContentElement extends SvgContainer
{
    @Override
    public final void addChild(Node child) throws SvgParseException
    {
        if (!(child instanceof InlineElement))
            throw new SvgParseException("Text content elements cannot contain " + child + " elements.");

        children.add(child);
    }
}
