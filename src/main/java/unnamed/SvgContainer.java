/*
 * Abstract base for SVG elements that hold children. Children are kept in the order they are
 * added, and the id and the required feature, extension and format sets are stored as given.
 * Language requirements are never kept, so their getter always returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SvgContainer extends SvgBase implements SvgStyleable, SvgContainerFeature {
    public ArrayList<Node> children = new ArrayList<>();
    /**
     * Null means the attribute was never set. The getters return the stored set itself.
     */
    public HashSet<String> requiredFeatures = null;
    public HashSet<String> requiredExtensions = null;
    public HashSet<String> requiredFormats = null;
    public String id = null;

    @Override
    public void addChild(Node elem) throws
            SvgParseException {
        // Appends in call order, with no check for null or duplicates.
        children.add(elem);
    }

    @Override
    public final List getChildren() {
        // Returns the live list, so a caller that changes it changes this element's children.
        return children;
    }

    @Override
    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public final void setRequiredFeatures(HashSet<String> requiredFeatures) {
        this.requiredFeatures = requiredFeatures;
    }

    @Override
    public final void setRequiredExtensions(HashSet<String> requiredExtensions) {
        this.requiredExtensions = requiredExtensions;
    }

    @Override
    public final void setRequiredFormats(HashSet<String> requiredFormats) {
        this.requiredFormats = requiredFormats;
    }

    @Override
    public final void setRequiredLanguages(HashSet<String> requiredLanguages) {
        // Not supported.
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final Set<String> getRequiredFeatures() {
        return requiredFeatures;
    }

    @Override
    public final Set<String> getRequiredExtensions() {
        return requiredExtensions;
    }

    @Override
    public final Set<String> getRequiredFormats() {
        return requiredFormats;
    }

    @Override
    public final Set<String> getRequiredLanguages() {
        return null;
    }

}
