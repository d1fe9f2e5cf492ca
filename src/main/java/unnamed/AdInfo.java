/*
 * Holds one ad's id, image address and link. getAid, getId and getImageKey all read the same
 * field, and getUrl and getReadUrl share another, so a setter under either name changes what every
 * matching getter returns.
 */
package unnamed;

/**
 * One ad entry (banner, bottom or about): the id, which also keys its cached image, the image
 * address ("content") and the page it links to ("read_url").
 */
public final class AdInfo {

	private String id;
	private String content;
	private String url;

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

	public final String getImageKey() {
		return id;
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
}
