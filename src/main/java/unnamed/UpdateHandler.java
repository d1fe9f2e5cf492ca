/*
 * Receives update-flow status codes on the checker's handler and turns each one into UI. Code 0
 * opens a new-version prompt whose OK starts DownloadStarter. Codes 1 and 2 show failure toasts
 * and code 3 a success toast. Code 4 shows an "already latest" dialog only when notifyIfLatest is
 * set. Before any case, it dismisses the settings screen's progress dialog if one exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import talvimex.sip.ui.ActivityMoreSettings;
import talvimex.youetong.R;

final class UpdateHandler extends Handler {

  private UpdateChecker checker;

  UpdateHandler(final UpdateChecker checker) {
    super();
    this.checker = checker;
  }

  @Override
  public final void handleMessage(final Message msg) {
    super.handleMessage(msg);

    // 更新处理完毕dismiss progressDialog
    if (ActivityMoreSettings.getInstance() != null
        && ActivityMoreSettings.getInstance().progressDialog != null) {
      // Runs for every code, including 2 from ApkDownloader.
      ActivityMoreSettings.getInstance().progressDialog.dismiss();
    }

    switch (msg.what) {

      // 发现有新版本
      case 0:
        // The six-argument constructor is used, so the cancel button stays visible next to OK.
        final CommonDialog commonDialog =
            new CommonDialog(checker.context, new DownloadStarter(checker),
                checker.context.getString(R.string.update_version_title),
                checker.updateInfo.getDescription(), true, false);
        commonDialog.show();
        // The button texts are set after show(), because the buttons exist only once onCreate has
        // run.
        commonDialog.setOkText(R.string.yes);
        commonDialog.setCancelText(R.string.no);
        break;

      // 获取更新信息失败
      case 1:
        Toast.makeText(checker.context,
            checker.context.getString(R.string.get_update_info_fail), Toast.LENGTH_LONG).show();
        break;

      // 下载新版本失败
      case 2:
        Toast.makeText(checker.context,
            checker.context.getString(R.string.download_update_apk_fail), Toast.LENGTH_LONG).show();
        break;

      // 下载新版本成功
      case 3:
        Toast.makeText(checker.context,
            checker.context.getString(R.string.download_update_apk_success), Toast.LENGTH_LONG)
            .show();
        break;

      // 已经是最新版本
      case 4:
        // When notifyIfLatest is false, code 4 shows nothing.
        if (checker.notifyIfLatest) {
          new CommonDialog(checker.context, null,
              checker.context.getString(R.string.update_version_title),
              checker.context.getString(R.string.download_no_update), true, false, false).show();
        }

        break;

      default:
    }

  }
}
