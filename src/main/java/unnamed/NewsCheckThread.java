/*
 * Fetches news, then checks the database when the fetch reports success. If any news is unread, it
 * opens a dialog activity with one unread item's title, content and link, and marks that item
 * read. Exceptions are printed, and the service stops in finally on every path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import talvimex.sip.services.NewsService;
import talvimex.sip.ui.ActivityDialog;

public final class NewsCheckThread extends Thread {
    private NewsService newsService;

    public NewsCheckThread(NewsService service, String name) {
        super(name);
        this.newsService = service;
    }

    @Override
    public final void run() {
        try {
            NewsLoader newsLoader = new NewsLoader();
            if (newsLoader.fetchNews()) {
                TalvimexDatabase db = new TalvimexDatabase(this.newsService);
                db.open();
                int count = db.countUnreadNews();
                // Fetched before the count check, but the item is used only when count is above 0.
                NewsItem news = db.getUnreadNews();
                if (count > 0) {
                    Bundle b = new Bundle();
                    b.putString("news.title", news.getTitle());
                    b.putString("news.content", news.getContent());
                    b.putString("news.url", news.getUrl());
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service,
                    // which has no task of its own.
                    this.newsService.startActivity(new Intent(this.newsService, ActivityDialog.class).putExtras(b).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // Marked read only after the dialog has been started, so a failure to start
                    // leaves the item unread.
                    db.markNewsRead(news.getId(), true);
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.newsService.stopSelf();
        }
    }
}
