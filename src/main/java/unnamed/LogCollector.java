/*
 * Keeps one process-wide collector that picks a LOG folder, creates it if needed, and records this
 * process's id. The folder is on external storage when it is mounted and in the app's files dir
 * otherwise. start creates a LogcatWriter only when none is held and starts it; stop signals that
 * writer and drops it, so a later start makes a fresh one.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class LogCollector
{
	private static String logFolderName = "LOG";
	private static String logDir;

	private static LogCollector instance = null;

	private LogcatWriter logcatWriter = null;

	private int pid;

	private LogCollector(Context context)
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + logFolderName;
		}
		else
		{
			logDir = context.getFilesDir().getAbsolutePath() + File.separator + logFolderName;
		}
		File folder = new File(logDir);
		if (!folder.exists())
		{
			folder.mkdirs();
		}

		pid = android.os.Process.myPid();
	}

	public static LogCollector getInstance(Context context)
	{
		// The context matters only on the first call, which fixes the folder.
		if (instance == null)
			instance = new LogCollector(context);

		return instance;
	}

	public final void start()
	{
		if (logcatWriter == null)
		{
			logcatWriter = new LogcatWriter(this, String.valueOf(pid), logDir);
		}

		logcatWriter.start();
	}

	public final void stop()
	{
		if (logcatWriter != null)
		{
			logcatWriter.stopWriting();
			logcatWriter = null;
		}
	}
}
