/*
 * Downloads a notice feed over HTTP and stores entries that are not yet known in the news table of
 * TalvimexDatabase. fetchNews opens the connection and passes the stream to saveNews, which builds
 * a DOM and gets NewsItem objects from parseNewsInfos. Each aid not already stored is inserted and
 * announced with an action.newssaved broadcast. Existing rows are never changed or removed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import talvimex.sip.ui.MyApplication;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class NewsLoader {

	/**
	 * Context from MyApplication, used for the database and the news broadcast.
	 */
	private Context context = null;

	public NewsLoader() {
		context = MyApplication.getContext();
	}

	/**
	 * Uses the notice URL from ApiService with a ten-second connect timeout. If opening the
	 * connection or getInputStream fails, the IOException reaches the caller. Otherwise the
	 * finally block closes the stream and disconnects whatever saveNews returns.
	 */
	public final boolean fetchNews() throws IOException {
		String newsUrl = ApiService.getInstance().getNoticeUrl();
		URL url = new URL(newsUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		InputStream in = conn.getInputStream();

		try {
			return saveNews(in);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	/**
	 * Returns true only if parsing and all inserts finish; any exception is printed and gives
	 * false, keeping rows inserted before it.
	 */
	private boolean saveNews(InputStream stream) {
		boolean result = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
			Element root = document.getDocumentElement();
			List<NewsItem> newsList = parseNewsInfos(new NewsItem(), root);

			TalvimexDatabase db = new TalvimexDatabase(context);
			db.open();
			for (NewsItem newsItem : newsList) {
				if (!StringUtility.isEmpty(newsItem.getAid())) {
					Cursor c = db.queryNews(newsItem.getAid());
					// News already stored under this aid is left untouched, so changed content or
					// read_url on the server never reaches an existing row.
					if (c != null && c.moveToFirst()) {
						c.close();
					} else {
						if (c != null) {
							c.close();
						}
						// New rows get empty strings in columns 1 and 2 and "0" in column 5, with
						// content and read_url in columns 3 and 4.
						ContentValues newsValue = new ContentValues();
						newsValue.put(TalvimexDatabase.NEWS_COLUMNS[0],
								newsItem.getAid());
						newsValue.put(TalvimexDatabase.NEWS_COLUMNS[1], "");
						newsValue.put(TalvimexDatabase.NEWS_COLUMNS[2], "");
						newsValue.put(TalvimexDatabase.NEWS_COLUMNS[3],
								newsItem.getContent());
						newsValue.put(TalvimexDatabase.NEWS_COLUMNS[4],
								newsItem.getReadUrl());
						newsValue.put(TalvimexDatabase.NEWS_COLUMNS[5], "0");
						db.insertNews(newsValue);
						// One broadcast per inserted item: a feed with three unknown aids sends
						// three action.newssaved intents.
						Intent newsIntent = new Intent(
								"action.newssaved");
						context.sendBroadcast(newsIntent);
					}

				}

			}

			// There is no delete pass here, so rows whose aid has left the feed stay in the table.
			db.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * News entries are read from ad_info elements with an aid child, the same layout as the ad
	 * feeds. Only direct ad_info children of element are collected; each is filled by a recursive
	 * call whose returned list is dropped, and later duplicate fields overwrite earlier ones.
	 */
	private List<NewsItem> parseNewsInfos(NewsItem info, Element element) {
		List<NewsItem> list = new ArrayList<NewsItem>();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();
			if (nodeName.equals("ad_info")
					&& node.getNodeType() == Node.ELEMENT_NODE) {
				NewsItem childNews = new NewsItem();
				Log.i("通知：", "创建news_info");
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					parseNewsInfos(childNews, (Element) node);
				}
				Log.i("通知：", "添加news_info");
				list.add(childNews);
			}
			if (nodeName.equals("aid")) {
				String value = node.getTextContent();
				Log.i("通知：", "nid" + value);
				info.setAid(value);
			}
			if (nodeName.equals("content")) {
				String value = node.getTextContent();
				Log.i("通知：", "content" + value);
				info.setContent(value);
			}

			if (nodeName.equals("read_url")) {
				String value = node.getTextContent();
				Log.i("通知：", "read_url" + value);
				info.setReadUrl(value);
			}

		}
		return list;
	}

}
