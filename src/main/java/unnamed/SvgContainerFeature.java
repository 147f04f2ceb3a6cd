/*
 * Elements that own children list them through getChildren and may refuse one in addChild.
 */
package unnamed;

import java.util.List;

/**
 * An element that holds child nodes.
 */
public interface SvgContainerFeature {

    List getChildren();

    /**
     * Throws when the container does not accept this kind of child.
     */
    void addChild(Node child) throws SvgParseException;
}
