/*
 * Reads version information from an update XML stream into an UpdateInfo. parseUpdateInfo looks at
 * every agent element in the document and takes config_version, current_version, download_url and
 * version_description from elements two levels below it, that is, children of the agent's
 * children. It always returns an UpdateInfo, partly or wholly empty when parsing fails.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import talvimex.sip.ui.MyApplication;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

final public class UpdateXmlParser {
	public UpdateXmlParser() {
		MyApplication.getContext();
	}
	
	/**
	 * Never returns null. Every exception is printed and the UpdateInfo is returned with whatever
	 * fields were set before the failure.
	 */
	public static UpdateInfo parseUpdateInfo(InputStream stream) {
		UpdateInfo info = new UpdateInfo();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);  
			Element root = document.getDocumentElement();
			// getElementsByTagName searches all descendants, so agent elements at any depth are
			// visited, and a field found in a later agent overwrites the same field from an
			// earlier one.
			NodeList nodeList = root.getElementsByTagName("agent");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element) nodeList.item(i);
				NodeList childList = element.getChildNodes();
				for (int j = 0; j < childList.getLength(); j++) {
					Node childNode = childList.item(j);
					// The field elements are expected at agent, then some child, then the field; a
					// config_version placed directly under agent is not seen.
					NodeList grandchildList = childNode.getChildNodes();
					for (int k = 0; k < grandchildList.getLength(); k++) {
						Node node = grandchildList.item(k);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element childElement = (Element) node;
							if ("config_version".equals(childElement.getNodeName())) {
								// Each value is the first child node's value, normally the
								// element's text. An empty element has no first child, so the
								// resulting NullPointerException ends parsing in the catch below.
								info.setConfigVersion(childElement.getFirstChild().getNodeValue());
							} else if ("current_version".equals(childElement.getNodeName())) {
								info.setCurrentVersion(childElement.getFirstChild().getNodeValue());
							} else if ("download_url".equals(childElement.getNodeName())) {
								info.setDownloadUrl(childElement.getFirstChild().getNodeValue());
							} else if ("version_description".equals(childElement.getNodeName())) {
								info.setVersionDescription(childElement.getFirstChild().getNodeValue());
							}
						}
					}
				}

			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("update","info:"+info.getVersionDescription()+info.getCurrentVersion()+info.getConfigVersion());
		return info;
	}
	
}
