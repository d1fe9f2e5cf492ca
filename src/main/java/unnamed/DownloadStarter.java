/*
 * Acts as the confirm action of the new-version prompt. On OK it shows a horizontal progress
 * dialog on the checker's context and starts an ApkDownloader thread, which updates and later
 * dismisses that dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import talvimex.youetong.R;

final class DownloadStarter implements ConfirmCallback {

  private UpdateChecker checker;

  DownloadStarter(final UpdateChecker checker) {
    this.checker = checker;
  }

  @Override
  public final void onConfirm() {
    final Context context = this.checker.context;

    final ProgressDialog progressDialog = new ProgressDialog(context);
    // 设置进度条的样式为水平显示
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    // 设置显示提示消息
    progressDialog.setMessage(context.getString(R.string.text_update_downloading));
    // 点击对话框外部不会消失
    progressDialog.setCanceledOnTouchOutside(false);
    // The dialog is shown before the thread starts, so the downloader's setMax, setProgress and
    // dismiss calls act on a dialog that is already showing.
    progressDialog.show();

    final ApkDownloader apkDownloader = new ApkDownloader(checker, progressDialog);
    apkDownloader.start();
  }
}
