/*
 * Refreshes the app's downloaded content in the background, then stops the owning service. It
 * first asks for the app version, and then continues only when the installed version code is above
 * 7. In that case it fetches news and then three feeds in a fixed order: ad banners, the bulletin
 * (bottom ad) and the about ad. Each feed is handed to its own loader.
 */
package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import talvimex.sip.services.AdService;
import talvimex.sip.ui.MyApplication;

public final class AdUpdateThread extends Thread {
    private AdService adService;

    public AdUpdateThread(AdService adService, String name) {
        super(name);
        this.adService = adService;
    }

    @Override
    public final void run() {
        try {
            ApiService api = ApiService.getInstance();
            api.getAppVersion();
            int clientVersion = MyApplication.getVersionCode();
            // Version codes of 7 or below skip every download and go straight to stopSelf.
            if (clientVersion > 7) {
                NewsLoader newsLoader = new NewsLoader();
                newsLoader.fetchNews();
                AdBannerLoader adBannerLoader = new AdBannerLoader();
                ApiService.getInstance();
                URL adUrl = new URL(ApiService.getAdUrl());
                HttpURLConnection adConn = (HttpURLConnection) adUrl.openConnection();
                // Connect and read time out after 10 s.
                adConn.setConnectTimeout(10000);
                adConn.setReadTimeout(10000);
                // getInputStream opens the connection, so a network failure here throws and skips
                // both the bulletin and the about downloads.
                InputStream adStream = adConn.getInputStream();
                adBannerLoader.saveAdBanners(adStream);
                BottomAdLoader bottomAdLoader = new BottomAdLoader();
                ApiService.getInstance();
                URL bulletinUrl = new URL(ApiService.getBulletinUrl());
                HttpURLConnection bulletinConn = (HttpURLConnection) bulletinUrl.openConnection();
                bulletinConn.setConnectTimeout(10000);
                bulletinConn.setReadTimeout(10000);
                InputStream bulletinStream = bulletinConn.getInputStream();
                bottomAdLoader.saveBottomAd(bulletinStream);
                AdInfoLoader aboutAdLoader = new AdInfoLoader();
                ApiService.getInstance();
                URL aboutUrl = new URL(ApiService.getAboutUrl());
                HttpURLConnection aboutConn = (HttpURLConnection) aboutUrl.openConnection();
                aboutConn.setConnectTimeout(10000);
                aboutConn.setReadTimeout(10000);
                InputStream aboutStream = aboutConn.getInputStream();
                aboutAdLoader.saveAdInfos(aboutStream);
            }
        } catch (Exception e) {
            // Any failure in the chain lands here, leaving the later feeds unfetched for this run.
            e.printStackTrace();
        }
        // Reached on success and on failure alike, so the service stops once the thread ends.
        this.adService.stopSelf();
    }
}
