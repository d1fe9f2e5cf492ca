/*
 * Parses an XML feed of entries from a stream and stores them in the database's about table, with
 * the same flow as the banner loader but different table calls and image names. saveAdInfos builds
 * a DOM and lets parseAdInfos collect one AdInfo per ad_info element. It updates or inserts a row
 * per aid and downloads its image, broadcasting action.pngsaved on success. The full parsed list
 * is then handed to deleteAbouts before the database is closed.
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

final public class AdInfoLoader {

	/**
	 * Context from MyApplication, set once at construction and needed for TalvimexDatabase and
	 * sendBroadcast.
	 */
	private Context context = null;

	public AdInfoLoader() {
		context = MyApplication.getContext();
	}

	/**
	 * Yields true only if parsing and all database work complete; any thrown exception is printed
	 * and turns the result false without undoing rows already written.
	 */
	public boolean saveAdInfos(InputStream stream) {
		boolean result = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
			Element root = document.getDocumentElement();
			List<AdInfo> adList = parseAdInfos(new AdInfo(), root);

			TalvimexDatabase db = new TalvimexDatabase(context);
			db.open();
			for (AdInfo adInfo : adList) {
				// An entry with a null or empty aid is skipped here but is still included in the
				// list given to deleteAbouts.
				if (!StringUtility.isEmpty(adInfo.getAid())) {
					Cursor c = db.queryAbout(adInfo.getAid());
					// A row already present for this aid has only its content and read_url columns
					// rewritten; the aid column stays as stored.
					if (c != null && c.moveToFirst()) {

						ContentValues aboutValue = new ContentValues();
						aboutValue.put(TalvimexDatabase.ABOUT_COLUMNS[1],
								adInfo.getContent());
						aboutValue.put(TalvimexDatabase.ABOUT_COLUMNS[2],
								adInfo.getReadUrl());
						db.updateAbout(adInfo.getAid(), aboutValue);
						// The cache check uses the bare aid, while the downloaded image is named
						// with the c prefix.
						if (!UpdateChecker.isImageCached(adInfo.getAid())) {
							if (UpdateChecker.downloadImage(
									adInfo.getContent(), "c" + adInfo.getAid())) {
								Intent picIntent = new Intent("action.pngsaved");
								context.sendBroadcast(picIntent);
							}
						}

					} else {

						ContentValues aboutValue = new ContentValues();
						aboutValue.put(TalvimexDatabase.ABOUT_COLUMNS[0],
								adInfo.getAid());
						aboutValue.put(TalvimexDatabase.ABOUT_COLUMNS[1],
								adInfo.getContent());
						aboutValue.put(TalvimexDatabase.ABOUT_COLUMNS[2],
								adInfo.getReadUrl());
						// Inserted rows always have their image downloaded, whether or not one is
						// cached.
						db.insertAbout(aboutValue);
						if (UpdateChecker.downloadImage(adInfo.getContent(),
								"c" + adInfo.getAid())) {
							Intent picIntent = new Intent("action.pngsaved");
							context.sendBroadcast(picIntent);
						}
					}
					
					if (c != null) {
						c.close();
					}
				}

			}
			db.deleteAbouts(adList);

			db.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fills info from aid, content and read_url children of element and returns one AdInfo per
	 * direct ad_info child, each filled by recursing into that element. The nested call's own list
	 * is discarded, so an ad_info inside an ad_info is not returned. For repeated field elements
	 * the later text overwrites the earlier.
	 */
	private List<AdInfo> parseAdInfos(AdInfo info, Element element) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();
			if (nodeName.equals("ad_info") && node.getNodeType() == Node.ELEMENT_NODE) {
				AdInfo childInfo = new AdInfo();
				Log.i("广告：", "创建ad_info");
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					parseAdInfos(childInfo, (Element) node);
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
