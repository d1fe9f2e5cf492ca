/*
 * A fixed set of output forms for the letter v held as singleton constants; the private
 * constructor ignores its name, so values are compared by reference.
 */
package unnamed;

public final class VCharType {
    /**
     * Output v as u and colon
     */
    public static final VCharType WITH_U_AND_COLON = new VCharType("WITH_U_AND_COLON");

    /**
     * Output in v
     */
    public static final VCharType WITH_V = new VCharType("WITH_V");

    /**
     * Output as a unicode u character
     */
    public static final VCharType WITH_U_UNICODE = new VCharType("WITH_U_UNICODE");

    private VCharType(String name) {
    }
}
