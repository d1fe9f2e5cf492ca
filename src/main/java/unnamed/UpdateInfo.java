/*
 * A serializable bean of four strings with plain accessors. getDescription returns the same
 * versionDescription as its own getter, and getFileName derives a name from the download address.
 */
package unnamed;

import java.io.Serializable;

/**
 * The update description parsed by UpdateXmlParser; it travels in the "action.update" broadcast.
 */
public final class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String configVersion;
	private String currentVersion;
	private String downloadUrl;
	private String versionDescription;

	public final String getConfigVersion() {
		return configVersion;
	}

	public final void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}

	public final String getCurrentVersion() {
		return currentVersion;
	}

	public final void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final String getVersionDescription() {
		return versionDescription;
	}

	public final void setVersionDescription(String versionDescription) {
		this.versionDescription = versionDescription;
	}

	public final String getDescription() {
		return versionDescription;
	}

	// The APK is saved under the last segment of its download address
	public final String getFileName() {
		// lastIndexOf finds the final slash and +1 skips it. For files/app/v2.apk this gives
		// v2.apk; with no slash the index -1 becomes 0, so the whole string comes back.
		return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
	}
}
