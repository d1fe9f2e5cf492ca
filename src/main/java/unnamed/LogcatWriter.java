/*
 * Runs on its own thread, reading logcat output line by line. Each non-empty line that contains
 * the process id is written to a dated file with the current time in front. The constructor opens
 * the file and builds the command. run starts the process and loops until the stream ends or
 * stopWriting clears the flag, then releases the process, reader and file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import talvimex.sip.ui.MyApplication;
import talvimex.youetong.R;

final class LogcatWriter extends Thread
{
	private String pidText;

	private BufferedReader reader = null;

	/**
	 * Volatile so a stopWriting call from another thread is seen here; a blocked readLine only
	 * notices it after the next line arrives.
	 */
	private volatile boolean running = true;

	private Process process;

	private String command = null;

	private FileOutputStream output = null;

	public LogcatWriter(LogCollector logCollector, String pid, 
			String logDir)
	{
		this.pidText = pid;
		try
		{
			// The name is the app name, -V, the version and today's date. Opening without append
			// overwrites a file of the same name from an earlier run; if opening fails, output
			// stays null and every line is dropped.
			output = new FileOutputStream(new File(logDir, MyApplication.getContext().getString(R.string.app_name)+"-V"+
					MyApplication.getInstance().getVersionName()+"-"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+".log"));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		command = "logcat  | grep \"(" + pidText + ")\"";
	}

	public final void stopWriting()
	{
		running = false;
	}

	@Override
	public final void run()
	{
		String line;
		try
		{
			process = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			while (running && (line = reader.readLine()) != null)
			{
				if (!running)
				{
					return;
				}
				if (line.length() == 0)
				{
					continue;
				}
				if (output != null && line.contains(pidText))
				{
					output.write((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
							System.currentTimeMillis())) + "  " + line + "\n").getBytes());
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every exit path, including the early return after a stop.
			if (process != null)
			{
				process.destroy();
				process = null;
			}
			if (reader != null)
			{
				try
				{
					reader.close();
					reader = null;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				output = null;
			}
		}
	}
}
