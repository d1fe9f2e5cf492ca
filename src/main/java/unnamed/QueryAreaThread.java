/*
 * Looks up the area for the waiting screen's number after stripping it to digits. It posts the
 * result to that screen's handler as message 2 with the area string as obj, which is the shape
 * WaitingHandler's case 2 displays.
 */
package unnamed;

import android.os.Message;

import talvimex.sip.ui.ActivityWaiting;

/**
 * 查询号码信息并交给界面显示的线程
 */
public final class QueryAreaThread extends Thread {

    private ActivityWaiting waiting;

    public QueryAreaThread(ActivityWaiting waiting, String name) {
        super(name);
        this.waiting = waiting;
    }

    @Override
    public void run() {
        super.run();
        String area = ApiService.getInstance().getNumberArea(
                StringUtility.getDigits(ActivityWaiting.getNumber(this.waiting)));
        final Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = area;
        ActivityWaiting.getHandler(this.waiting).sendMessage(msg);
    }
}
