/*
 * Holds state shared across the update flow: the update info, whether to report "already latest",
 * a handler and a context. UpdateHandler, DownloadStarter and ApkDownloader read these through
 * package-private fields. The class also provides a static version comparison and a small PNG
 * cache on external storage, keyed by image name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateChecker {

  UpdateInfo updateInfo = null;

  boolean notifyIfLatest = true;

  /**
   * Created during field initialisation with the no-argument Handler constructor, so it uses the
   * Looper of the thread that builds this checker; posts and messages from ApkDownloader run
   * there.
   */
  Handler handler = new UpdateHandler(this);

  Context context;


  public UpdateChecker(final Context context, final UpdateInfo updateInfo,
      final boolean notifyIfLatest) {
    super();
    this.context = context;
    this.updateInfo = updateInfo;
    this.notifyIfLatest = notifyIfLatest;
  }

  /**
   * 判断newVersion是否比oldVersion新，最多比较三级版本号
   */
  static boolean isNewerVersion(final String newVersion, final String oldVersion) {
    int newDot = newVersion.indexOf(".");
    int oldDot = oldVersion.indexOf(".");
    if (newDot >= 0 && oldDot >= 0) {
      try {
        int newPart = Integer.parseInt(newVersion.substring(0, newDot));
        int oldPart = Integer.parseInt(oldVersion.substring(0, oldDot));

        String newVer = newVersion.substring(newDot + 1);
        String oldVer = oldVersion.substring(oldDot + 1);

        if (newPart > oldPart) {// newPart 新版，oldPart 老版本
          return true;
        } else if (newPart == oldPart) {
          newDot = newVer.indexOf(".");
          oldDot = oldVer.indexOf(".");
          if (newDot >= 0 && oldDot >= 0) {
            newPart = Integer.parseInt(newVer.substring(0, newDot));
            oldPart = Integer.parseInt(oldVer.substring(0, oldDot));

            newVer = newVer.substring(newDot + 1);
            oldVer = oldVer.substring(oldDot + 1);
            if (newPart > oldPart) {
              return true;
            } else if (newPart == oldPart) {
              newDot = newVer.indexOf(".");
              oldDot = oldVer.indexOf(".");
              if (newDot < 0 || oldDot < 0) {
                newPart = (newDot < 0) ? Integer.parseInt(newVer) : Integer.parseInt(newVer.substring(0,
                    newDot));
                oldPart = (oldDot < 0) ? Integer.parseInt(oldVer) : Integer.parseInt(oldVer.substring(0,
                    oldDot));
                newVer.substring(newDot + 1);
                oldVer.substring(oldDot + 1);

                return newPart > oldPart;
              }
            }
          } else { // newDot < 0 || oldDot < 0
            newPart = (newDot < 0) ? Integer.parseInt(newVer) : Integer.parseInt(newVer.substring(0, newDot));
            oldPart = (oldDot < 0) ? Integer.parseInt(oldVer) : Integer.parseInt(oldVer.substring(0, oldDot));
            newVer.substring(newDot + 1);
            oldVer.substring(oldDot + 1);

            // 相同时，新版本还有下一级则视为更新
            return newPart > oldPart || (newPart == oldPart && newDot >= 0);
          }
        }

      } catch (final Exception e) {
        // A non-numeric level such as "1.a" throws NumberFormatException and is treated as not
        // newer.
        return false;
      }
    }
    return false;
  }

  public static boolean isImageCached(final String imageName) {
    // Cache path: the external storage root, a fixed folder, the name and ".png".
    final File file =
        new File(Environment.getExternalStorageDirectory() + "/youetong/" + imageName + ".png");
    return file.exists();
  }

  /**
   * Fetches the URL, decodes it as a bitmap and re-encodes it as a quality-100 PNG into the cache
   * file. Any exception, including a null bitmap from an undecodable response, leaves the result
   * false.
   */
  public static boolean downloadImage(final String url, final String imageName) {
    boolean success = false;
    final File dir = new File(Environment.getExternalStorageDirectory() + "/youetong/");
    if (!dir.exists()) {
      // mkdir creates only the last directory level.
      dir.mkdir();
    }
    final File file =
        new File(Environment.getExternalStorageDirectory() + "/youetong/" + imageName + ".png");
    try {
      // Does nothing if the file exists; the FileOutputStream then truncates it.
      file.createNewFile();
      final FileOutputStream out = new FileOutputStream(file);
      final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setDoInput(true);
      conn.connect();
      final InputStream is = conn.getInputStream();
      final Bitmap bitmap = BitmapFactory.decodeStream(is);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      is.close();
      conn.disconnect();
      out.flush();
      out.close();
      success = true;
    } catch (final Exception e) {
    }
    return success;
  }

  public static Bitmap loadCachedImage(final String imageName) {
    final String imagePath =
        Environment.getExternalStorageDirectory() + "/youetong/" + imageName + ".png";
    // decodeFile returns null when the file is missing or cannot be decoded.
    return BitmapFactory.decodeFile(imagePath);
  }
}
