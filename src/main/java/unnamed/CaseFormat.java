/*
 * A fixed set of letter-case choices held as singleton constants; the private constructor ignores
 * its name, so values are compared by reference.
 */
package unnamed;

public final class CaseFormat {
    /**
     * Upper case output.
     */
    public static final CaseFormat UPPERCASE = new CaseFormat("UPPERCASE");

    /**
     * Lower case output.
     */
    public static final CaseFormat LOWERCASE = new CaseFormat("LOWERCASE");

    private CaseFormat(String name) {
    }
}
