/*
 * Callback that receives a request string, a data string and a Uri.
 */
package unnamed;

import android.net.Uri;

public interface PickCallback {
    void onResult(String request, String data, Uri uri);
}
