/*
 * An immutable holder of one flags byte, fixed at construction.
 */
package unnamed;

/**
 * Output format settings, packed as flag bits in one byte; 0 is the default.
 */
public final class FormatSettings {

    private final byte flags;

    public FormatSettings(byte flags) {
        this.flags = flags;
    }
}
