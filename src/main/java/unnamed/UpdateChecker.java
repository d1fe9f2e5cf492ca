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
    int rs = newVersion.indexOf(".");
    int rp = oldVersion.indexOf(".");
    if (rs >= 0 && rp >= 0) {
      try {
        int sia = Integer.parseInt(newVersion.substring(0, rs));
        int pia = Integer.parseInt(oldVersion.substring(0, rp));

        String newVer = newVersion.substring(rs + 1);
        String oldVer = oldVersion.substring(rp + 1);

        if (sia > pia) {// sia 新版，pia老版本
          return true;
        } else if (sia == pia) {
          rs = newVer.indexOf(".");
          rp = oldVer.indexOf(".");
          if (rs >= 0 && rp >= 0) {
            sia = Integer.parseInt(newVer.substring(0, rs));
            pia = Integer.parseInt(oldVer.substring(0, rp));

            newVer = newVer.substring(rs + 1);
            oldVer = oldVer.substring(rp + 1);
            if (sia > pia) {
              return true;
            } else if (sia == pia) {
              rs = newVer.indexOf(".");
              rp = oldVer.indexOf(".");
              if (rs < 0 || rp < 0) {
                sia = (rs < 0) ? Integer.parseInt(newVer) : Integer.parseInt(newVer.substring(0,
                    rs));
                pia = (rp < 0) ? Integer.parseInt(oldVer) : Integer.parseInt(oldVer.substring(0,
                    rp));
                newVer.substring(rs + 1);
                oldVer.substring(rp + 1);

                return sia > pia;
              }
            }
          } else { // rs < 0 || rp < 0
            sia = (rs < 0) ? Integer.parseInt(newVer) : Integer.parseInt(newVer.substring(0, rs));
            pia = (rp < 0) ? Integer.parseInt(oldVer) : Integer.parseInt(oldVer.substring(0, rp));
            newVer.substring(rs + 1);
            oldVer.substring(rp + 1);

            // 相同时，新版本还有下一级则视为更新
            return sia > pia || (sia == pia && rs >= 0);
          }
        }

      } catch (final Exception e) {
        return false;
      }
    }
    return false;
  }

  public static boolean isImageCached(final String imageName) {
    final File file =
        new File(Environment.getExternalStorageDirectory() + "/youetong/" + imageName + ".png");
    return file.exists();
  }

  public static boolean downloadImage(final String url, final String imageName) {
    boolean success = false;
    final File file0 = new File(Environment.getExternalStorageDirectory() + "/youetong/");
    if (!file0.exists()) {
      file0.mkdir();
    }
    final File file =
        new File(Environment.getExternalStorageDirectory() + "/youetong/" + imageName + ".png");
    try {
      file.createNewFile();
      final FileOutputStream out = new FileOutputStream(file);
      final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setDoInput(true);
      conn.connect();
      final InputStream is = conn.getInputStream();
      final Bitmap myBitmap = BitmapFactory.decodeStream(is);
      myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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
    return BitmapFactory.decodeFile(imagePath);
  }
}
