/*
 * Parses an XML feed of bottom-ad entries and writes them to the bottom table through
 * TalvimexDatabase, downloading each entry's image under a b-prefixed name and broadcasting
 * action.pngsaved on success. saveBottomAd walks the AdInfo list built by parseBottomAdInfos,
 * updating known aids and inserting new ones. Unlike the other ad loaders it stops at the first
 * insert, after calling deleteBottoms with the whole parsed list and closing the database.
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

final public class BottomAdLoader {

	/**
	 * Application context from MyApplication, read once in the constructor and used for the
	 * database and broadcasts.
	 */
	private Context context = null;

	public BottomAdLoader() {
		context = MyApplication.getContext();
	}

	// Returns true as soon as a new bottom ad has been inserted, false otherwise
	public boolean saveBottomAd(InputStream stream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
			Element root = document.getDocumentElement();
			List<AdInfo> list = parseBottomAdInfos(new AdInfo(), root);
			TalvimexDatabase db = new TalvimexDatabase(context);
			db.open();
			for (AdInfo adInfo : list) {
				if (!StringUtility.isEmpty(adInfo.getAid())) {
					Cursor c = db.queryBottom(adInfo.getAid());
					// Known aid: only content and read_url are rewritten, the image is fetched if
					// none is cached for the aid, and continue moves to the next entry without
					// reaching the insert below.
					if (c != null && c.moveToFirst()) {
						ContentValues bottomValue = new ContentValues();
						bottomValue.put(TalvimexDatabase.BOTTOM_COLUMNS[1],
								adInfo.getContent());
						bottomValue.put(TalvimexDatabase.BOTTOM_COLUMNS[2],
								adInfo.getReadUrl());
						db.updateBottom(adInfo.getAid(), bottomValue);
						if (!UpdateChecker.isImageCached(adInfo.getAid())) {
							if (UpdateChecker.downloadImage(
									adInfo.getContent(), "b" + adInfo.getAid())) {
								Intent picIntent = new Intent(
										"action.pngsaved");
								context.sendBroadcast(picIntent);
							}
						}
						if (c != null) {
							c.close();
						}
						continue;
					}
					// Reaching here means the aid had no row yet, so all three columns are written
					// for a new row.
					ContentValues bottomValue = new ContentValues();
					bottomValue.put(TalvimexDatabase.BOTTOM_COLUMNS[0],
							adInfo.getAid());
					bottomValue.put(TalvimexDatabase.BOTTOM_COLUMNS[1],
							adInfo.getContent());
					bottomValue.put(TalvimexDatabase.BOTTOM_COLUMNS[2],
							adInfo.getReadUrl());
					db.insertBottom(bottomValue);
					Log.i("bottom", "插入bottom");
					if (UpdateChecker.downloadImage(adInfo.getContent(),
							"b" + adInfo.getAid())) {
						Intent picIntent = new Intent(
								"action.pngsaved");
						context.sendBroadcast(picIntent);
					}
					
					if (c != null) {
						c.close();
					}
					// After the first insert the list goes to deleteBottoms and the method
					// returns, so later entries in the feed are neither inserted nor updated in
					// this call.
					db.deleteBottoms(list);
					db.close();
					return true;
				}
			}
			// Reached only when no entry was inserted, either because every one was an update or
			// had no aid, so the method returns false even though updates were written.
			db.deleteBottoms(list);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also the result of any exception during parsing or database work, after its stack trace
		// is printed.
		return false;
	}

	/**
	 * Same walk as in the other loaders: direct ad_info children each become a new AdInfo filled
	 * by recursion, while aid, content and read_url children set fields on info. Lists returned by
	 * the recursive calls are ignored, so only one level of ad_info is collected.
	 */
	private List<AdInfo> parseBottomAdInfos(AdInfo info, Element element) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();
			if (nodeName.equals("ad_info")
					&& node.getNodeType() == Node.ELEMENT_NODE) {
				AdInfo childInfo = new AdInfo();
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					parseBottomAdInfos(childInfo, (Element) node);
				}
				list.add(childInfo);
			}
			if (nodeName.equals("aid")) {
				String value = node.getTextContent();
				info.setAid(value);
			}
			if (nodeName.equals("content")) {
				String value = node.getTextContent();
				info.setContent(value);
			}

			if (nodeName.equals("read_url")) {
				String value = node.getTextContent();
				info.setReadUrl(value);
			}
		}
		return list;
	}

}
