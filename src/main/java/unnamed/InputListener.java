/*
 * Receives the text that InputDialog or PasswordVerifyDialog accepts on OK.
 */
package unnamed;

public interface InputListener {

    void onInput(String text);
}
