/*
 * Runs the cooldown after a successful 1002 code request in RegisterHandler. Message 102 disables
 * the code and cancel buttons, 103 carries the seconds left once per second, and 104 restores the
 * buttons. It matches CodeCountdownThread step for step.
 */
package unnamed;

import android.os.Message;

import talvimex.sip.ui.ActivityRegister;

final class VoiceCodeCountdownThread extends Thread {

    VoiceCodeCountdownThread(RegisterHandler registerHandler, String name) {
        super(name);
        this.registerHandler = registerHandler;
    }

    @Override
    public final void run() {
        super.run();

        try {
            ActivityRegister.getHandler(registerHandler.register).sendEmptyMessage(102);
            // The sleep comes before the decrement, so updates run 89, 88, … 0. The first arrives
            // after one second and the last after 90 seconds.
            long countdownSeconds = 90L;
            // Sends the remaining seconds once per second, then re-enables the buttons
            do {
                if (countdownSeconds <= 0L) {
                    break;
                }
                sleep(1000L);
                countdownSeconds--;

                Message msg = new Message();
                msg.what = 103;
                msg.obj = Long.valueOf(countdownSeconds);
                ActivityRegister.getHandler(registerHandler.register).sendMessage(msg);
            } while (true);

            ActivityRegister.getHandler(registerHandler.register).sendEmptyMessage(104);
        } catch (InterruptedException e) {
            // If the thread is interrupted, 104 is never sent and the buttons stay disabled.
            e.printStackTrace();
        }
    }

    private RegisterHandler registerHandler;
}
