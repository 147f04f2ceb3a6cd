/*
 * An immutable pair of the label CompanyOptionsAdapter shows and the code it writes into the
 * company-code field.
 */
package unnamed;

/** A preset of the hidden company options dialog: the name shown and the code it enters. */
public final class CompanyOption {
    public final String name;
    public final String code;

    public CompanyOption(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
