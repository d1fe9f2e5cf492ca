/*
 * A checked exception that carries only a message, for format errors.
 */
package unnamed;

/**
 * 格式异常
 */
public final class FormatException extends Exception {
	private static final long serialVersionUID = -8500822088036526862L;

	public FormatException(final String msg) {
		super(msg);
	}
}
