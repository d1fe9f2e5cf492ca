/*
 * A mutable bundle of three output options with public fields. The defaults are v as u-and-colon,
 * lowercase letters and tone numbers.
 */
package unnamed;

public final class OutputFormat {
    /**
     * The output format of v, default with u and colon.
     */
    public VCharType vCharType = VCharType.WITH_U_AND_COLON;

    /**
     * Letter case of the output, default in lower case.
     */
    public CaseFormat caseType = CaseFormat.LOWERCASE;

    /**
     * Tone output style, default with tone number.
     */
    public ToneType toneType = ToneType.WITH_TONE_NUMBER;
}
