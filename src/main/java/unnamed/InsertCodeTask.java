/*
 * Opens TalvimexDatabase on this thread, runs seedLocalData and closes the database, which keeps
 * the work off the thread that starts the task.
 */
package unnamed;

import talvimex.sip.ui.ActivityLogin;

/**
 * 在后台线程中填充本地区号表（只在第一次运行时插入）
 */
public final class InsertCodeTask extends Thread {
	private ActivityLogin activity;

	public InsertCodeTask(ActivityLogin activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		TalvimexDatabase db = new TalvimexDatabase(this.activity);
		db.open();
		db.seedLocalData();
		db.close();
	}
}
