/*
 * A bean with two pairs of aliased accessors. getAid/setAid read and write the same field as
 * getId/setId, and getReadUrl/setReadUrl use the same field as getUrl/setUrl, so a value set
 * through one name is read back through the other. time and isRead have setters only.
 */
package unnamed;

/**
 * One news entry: the id, title, time, text ("content"), the page it links to ("read_url") and
 * whether it has been shown ("0" unread, "1" read).
 */
public final class NewsItem {

	private String id;
	private String title;
	private String time;
	private String content;
	private String url;
	private String isRead;

	public final String getAid() {
		return id;
	}

	public final void setAid(String aid) {
		this.id = aid;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getReadUrl() {
		return url;
	}

	public final void setReadUrl(String readUrl) {
		this.url = readUrl;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
