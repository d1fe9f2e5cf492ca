/*
 * A fixed set of tone-output styles held as singleton constants; the private constructor ignores
 * its name, so values are compared by reference.
 */
package unnamed;

public final class ToneType {
    /**
     * Output sound + tone number
     */
    public static final ToneType WITH_TONE_NUMBER = new ToneType("WITH_TONE_NUMBER");

    /**
     * Output pinyin without tone
     */
    public static final ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");

    /**
     * Output pinyin with tone mark
     */
    public static final ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK");

    private ToneType(String name) {
    }
}
