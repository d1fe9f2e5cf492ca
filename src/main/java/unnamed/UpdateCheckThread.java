/*
 * Downloads the update description, parses it into an UpdateInfo and broadcasts it as
 * "action.update". The broadcast also carries the flag passed at construction under
 * "data.update.show.result.dialog". Any network or parse failure broadcasts the same action with a
 * null info, so listeners hear back on failure too. The service stops afterwards either way.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import talvimex.sip.services.UpdateService;

public final class UpdateCheckThread extends Thread {
    private UpdateService updateService;
    private final boolean showResultDialog;

    public UpdateCheckThread(UpdateService service, String name, boolean show) {
        super(name);
        this.updateService = service;
        this.showResultDialog = show;
    }

    @Override
    public final void run() {
        try {
            UpdateXmlParser parser = new UpdateXmlParser();
            ApiService.getInstance();
            URL url = new URL(ApiService.getUpdateUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            InputStream is = conn.getInputStream();
            UpdateInfo updateInfo = parser.parseUpdateInfo(is);
            // On success, the stream is closed and the connection released before the broadcast.
            is.close();
            conn.disconnect();
            Intent intent = new Intent("action.update");
            intent.putExtra("data.update.info", updateInfo);
            intent.putExtra("data.update.show.result.dialog", this.showResultDialog);
            this.updateService.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("UpdateService", "更新出错！");
            e.printStackTrace();
            Intent intent = new Intent("action.update");
            // The cast to Serializable picks one putExtra overload for the null literal and stores
            // a null value under the key.
            intent.putExtra("data.update.info", (Serializable) null);
            intent.putExtra("data.update.show.result.dialog", this.showResultDialog);
            this.updateService.sendBroadcast(intent);
        }
        // Reached after both the success and the failure path, so the service stops once per run.
        this.updateService.stopSelf();
    }
}
