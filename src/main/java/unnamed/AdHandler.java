/*
 * Message handler bound to one AdService: what code 1 starts NewsService using that service as the
 * Context, and every other code does nothing. The service reference is kept for the handler's
 * whole life.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import talvimex.sip.services.AdService;
import talvimex.sip.services.NewsService;

/**
 * The ad service's handler. Code 1 (sent by NewsSavedReceiver when news was saved) starts
 * NewsService, which shows the unread news.
 */
public final class AdHandler extends Handler {
    private AdService adService;

    public AdHandler(AdService service) {
        this.adService = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.adService.startService(new Intent(this.adService, NewsService.class));
                return;
            default:
                return;
        }
    }
}
