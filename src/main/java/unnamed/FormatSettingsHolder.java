/*
 * Holds one shared FormatSettings instance, built from a zero byte argument, for callers that want
 * the defaults.
 */
package unnamed;

public final class FormatSettingsHolder {

    public static final FormatSettings DEFAULT_SETTINGS = new FormatSettings((byte) 0);

}
