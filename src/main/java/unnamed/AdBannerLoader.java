/*
 * Parses an XML feed of banner entries from a stream and brings the local ads table in line with
 * it through TalvimexDatabase. saveAdBanners builds a DOM and has parseAdBannerInfos turn each
 * ad_info element into an AdInfo. For each entry it then updates or inserts a row and fetches the
 * image through UpdateChecker, broadcasting action.pngsaved after each successful download.
 * Finally the whole parsed list goes to deleteAds before the database is closed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import talvimex.sip.ui.MyApplication;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class AdBannerLoader {

	/**
	 * Application context taken from MyApplication once in the constructor, used both to open the
	 * database and to send the broadcasts.
	 */
	private Context context = null;

	public AdBannerLoader() {
		context = MyApplication.getContext();
	}

	/**
	 * Returns true only when parsing and every database step finished without an exception. Any
	 * exception is printed and yields false, and rows written before the failure stay written.
	 */
	public boolean saveAdBanners(InputStream stream) {
		boolean result = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
			Element root = document.getDocumentElement();
			// The root AdInfo passed here only receives aid, content or read_url elements that sit
			// directly under the document root, and it is never part of the returned list.
			List<AdInfo> adList = parseAdBannerInfos(new AdInfo(), root);

			TalvimexDatabase db = new TalvimexDatabase(context);
			db.open();
			for (AdInfo adInfo : adList) {
				// Entries without an aid are neither updated nor inserted, but they still reach
				// deleteAds below as part of adList.
				if (!StringUtility.isEmpty(adInfo.getAid())) {
					Cursor c = db.queryAd(adInfo.getAid());
					if (c != null && c.moveToFirst()) {
						c.getString(c.getColumnIndex(TalvimexDatabase.ADS_COLUMNS[0]));
						c.getString(c.getColumnIndex(TalvimexDatabase.ADS_COLUMNS[1]));
						c.getString(c.getColumnIndex(TalvimexDatabase.ADS_COLUMNS[2]));
						
						ContentValues adValue = new ContentValues();
						adValue.put(TalvimexDatabase.ADS_COLUMNS[1],
								adInfo.getContent());
						adValue.put(TalvimexDatabase.ADS_COLUMNS[2],
								adInfo.getReadUrl());
						db.updateAd(adInfo.getAid(), adValue);
						// For an existing row the image is fetched only when UpdateChecker reports
						// nothing cached for this aid. The download is named with the a prefix,
						// the counterpart of the c and b prefixes used by the other loaders.
						if (!UpdateChecker.isImageCached(adInfo.getAid())) {
							if (UpdateChecker.downloadImage(
									adInfo.getContent(), "a" + adInfo.getAid())) {
								Intent picIntent = new Intent(
										"action.pngsaved");
								context.sendBroadcast(picIntent);
							}
						}

					} else {

						ContentValues adValue = new ContentValues();
						adValue.put(TalvimexDatabase.ADS_COLUMNS[0],
								adInfo.getAid());
						adValue.put(TalvimexDatabase.ADS_COLUMNS[1],
								adInfo.getContent());
						adValue.put(TalvimexDatabase.ADS_COLUMNS[2],
								adInfo.getReadUrl());
						// A newly inserted banner always triggers a download, with no cache check
						// first.
						db.insertAd(adValue);
						if (UpdateChecker.downloadImage(adInfo.getContent(),
								"a" + adInfo.getAid())) {
							Intent picIntent = new Intent(
									"action.pngsaved");
							context.sendBroadcast(picIntent);
						}
					}
					
					if (c != null) {
						c.close();
					}
				}

			}
			db.deleteAds(adList);

			db.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Walks only the direct children of element. Each ad_info element gets a fresh AdInfo that a
	 * recursive call on that element fills, while aid, content and read_url children write their
	 * text into info, the last duplicate winning. The recursive call's returned list is dropped,
	 * so only ad_info elements directly under the first element end up in the result.
	 */
	private List<AdInfo> parseAdBannerInfos(AdInfo info, Element element) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();
			if (nodeName.equals("ad_info")
					&& node.getNodeType() == Node.ELEMENT_NODE) {
				AdInfo childInfo = new AdInfo();
				Log.i("广告：", "创建ad_info");
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					parseAdBannerInfos(childInfo, (Element) node);
				}
				Log.i("广告：", "添加ad_info");
				list.add(childInfo);
			}
			if (nodeName.equals("aid")) {
				String value = node.getTextContent();
				Log.i("广告：", "aid" + value);
				info.setAid(value);
			}
			if (nodeName.equals("content")) {
				String value = node.getTextContent();
				Log.i("广告：", "content" + value);
				info.setContent(value);
			}

			if (nodeName.equals("read_url")) {
				String value = node.getTextContent();
				Log.i("广告：", "read_url" + value);
				info.setReadUrl(value);
			}

		}
		return list;
	}

}
