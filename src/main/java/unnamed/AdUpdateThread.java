package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import talvimex.sip.services.AdService;
import talvimex.sip.ui.MyApplication;

/**
 * Refreshes the news and the banner, bottom and about ads in that order, then stops the owning
 * service.
 */
public final class AdUpdateThread extends Thread {
    private AdService adService;

    public AdUpdateThread(AdService adService, String name) {
        super(name);
        this.adService = adService;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            ApiService nt = ApiService.getInstance();
            // The result is not kept, and the call happens before the version check.
            nt.getAppVersion();
            int clientVersion = MyApplication.getVersionCode();
            // Only version codes above 7 download anything.
            if (clientVersion > 7) {
                NewsLoader newsLoader = new NewsLoader();
                newsLoader.fetchNews();
                AdBannerLoader adBannerLoader = new AdBannerLoader();
                ApiService.getInstance();
                URL url = new URL(ApiService.getAdUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read time out after 10 s.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream is = conn.getInputStream();
                adBannerLoader.saveAdBanners(is);
                BottomAdLoader bottomAdLoader = new BottomAdLoader();
                ApiService.getInstance();
                URL url2 = new URL(ApiService.getBulletinUrl());
                HttpURLConnection conn2 = (HttpURLConnection) url2.openConnection();
                conn2.setConnectTimeout(10000);
                conn2.setReadTimeout(10000);
                InputStream is2 = conn2.getInputStream();
                bottomAdLoader.saveBottomAd(is2);
                AdInfoLoader aboutAdLoader = new AdInfoLoader();
                ApiService.getInstance();
                URL url3 = new URL(ApiService.getAboutUrl());
                HttpURLConnection conn3 = (HttpURLConnection) url3.openConnection();
                conn3.setConnectTimeout(10000);
                conn3.setReadTimeout(10000);
                InputStream is3 = conn3.getInputStream();
                aboutAdLoader.saveAdInfos(is3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This also runs after an exception, since the catch swallows it. A failure in one
        // download skips all later ones.
        this.adService.stopSelf();
    }
}
