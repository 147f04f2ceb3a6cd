/*
 * Declares paired setters and getters for the feature, extension, format and language sets.
 * Setters take a HashSet while getters promise only a Set, so an implementation may return any
 * Set.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * An element carrying the conditional-processing sets (requiredFeatures and the like) that decide
 * whether it is rendered.
 */
public interface SvgStyleable {

    void setRequiredFeatures(HashSet<String> requiredFeatures);

    Set<String> getRequiredFeatures();

    void setRequiredExtensions(HashSet<String> requiredExtensions);

    Set<String> getRequiredExtensions();

    void setRequiredFormats(HashSet<String> requiredFormats);

    Set<String> getRequiredFormats();

    void setRequiredLanguages(HashSet<String> requiredLanguages);

    Set<String> getRequiredLanguages();
}
