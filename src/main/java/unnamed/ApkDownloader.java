/*
 * Runs on a background thread. It downloads the update package named in the checker's update info
 * into external storage and advances the shared progress dialog as bytes arrive. It then asks the
 * system to open the saved file as an Android package. The URL, file name, handler and context all
 * come from the UpdateChecker it was built with. Any exception posts message 2 to that handler.
 * The dialog is dismissed on every path, including the early return when storage is not mounted.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import talvimex.youetong.R;

/**
 * Built by DownloadStarter with a dialog that is already showing; start() runs run() once on this
 * thread.
 */
final class ApkDownloader extends Thread {

  private UpdateChecker checker;
  private final ProgressDialog progressDialog;


  ApkDownloader(final UpdateChecker checker, final ProgressDialog progressDialog) {
    super();
    this.checker = checker;
    this.progressDialog = progressDialog;
  }

  @Override
  public final void run() {
    try {

      int downloadedBytes = 0;
      final String updateURL = this.checker.updateInfo.getDownloadUrl();

      File file = null;
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        final URL url = new URL(updateURL);
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        // getContentLength is -1 when the server sends no length, so the bar's maximum is only a
        // byte count when the length is known.
        progressDialog.setMax(conn.getContentLength());
        final InputStream inStream = conn.getInputStream();
        file =
            new File(Environment.getExternalStorageDirectory(),
                checker.updateInfo.getFileName());
        final FileOutputStream outStream = new FileOutputStream(file);
        final BufferedInputStream bis = new BufferedInputStream(inStream);
        final byte[] buffer = new byte[1024];
        int numread;
        // read returns -1 at end of stream; the running total, e.g. 1024 then 2048, uses the same
        // byte units as setMax.
        while ((numread = bis.read(buffer)) != -1) {
          outStream.write(buffer, 0, numread);
          downloadedBytes += numread;
          progressDialog.setProgress(downloadedBytes);
        }
        outStream.close();
        bis.close();
        inStream.close();
      } else {
        // The warning dialog is posted to the checker's handler so that it is built on that
        // handler's thread rather than this download thread.
        checker.handler.post(new Runnable() {
          @Override
          public void run() {
            new CommonDialog(checker.context, null, checker.context
                .getString(R.string.title_warning), checker.context
                .getString(R.string.text_update_sdcard_not_mounted), true, false, false).show();
          }
        });
        // Returning still runs the finally block, so the progress dialog is dismissed here too.
        return;
      }

      Thread.sleep(3 * 1000L);

      // file is non-null here, because the branch that leaves it null has already returned.
      final Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      checker.context.startActivity(intent);

    } catch (final Exception e) {
      final Message msg = new Message();
      // Code 2 selects the download-failed toast in UpdateHandler.
      msg.what = 2;
      checker.handler.sendMessage(msg);
      e.printStackTrace();

    } finally {
      // Runs after success, failure or the unmounted-storage return alike.
      progressDialog.dismiss();
    }
  }
}
