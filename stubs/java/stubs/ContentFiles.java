/*
 * Maps a request path, with any query dropped, to generated bytes: UTF-8 XML for the update,
 * notice, ad and about files, solid-colour PNGs built in memory, and a one-entry zip for the APK,
 * with null for any other path. Two volatile static fields shared across calls steer the update
 * file: the version it offers, which falls back to the running app's version name, and whether it
 * answers at all. The APK path follows that same version, and reset clears both fields between
 * tests.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import talvimex.sip.ui.MyApplication;

/**
 * Stand-in for the content files on the callback service's web server (served by
 * CallbackServer): the update description genxin-apk.xml and the APK it names, the notice
 * tongzhi.xml, the banner ads guanggao-<width>.xml, the bottom ads gonggaolan-<width>.xml,
 * about.xml, and the PNG images these name. Their shape is what UpdateXmlParser, NewsLoader,
 * AdBannerLoader, BottomAdLoader and AdInfoLoader read.
 */
public final class ContentFiles {
    public static final String SERVER = "http://api.callback.example";
    public static final String NEWS_ID = "1";
    public static final String NEWS_CONTENT = "春节期间回拨通话八折优惠";
    public static final String NEWS_URL = SERVER + "/api/news/1.html";
    public static final String AD_ID = "3";
    public static final String AD_URL = "http://shop.example/ad/3.html";
    public static final String BOTTOM_ID = "5";
    public static final String BOTTOM_URL = "http://shop.example/bottom/5.html";
    public static final String ABOUT_ID = "7";
    public static final String ABOUT_URL = SERVER + "/api/about/about.html";
    public static final String UPDATE_DESCRIPTION = "新版本：通话更清晰";

    /** Image colours, so a test can tell which image reached a view. */
    public static final int AD_COLOR = 0xE53935;
    public static final int BOTTOM_COLOR = 0x43A047;
    public static final int ABOUT_COLOR = 0x1E88E5;

    private static volatile String updateVersion;
    private static volatile boolean updateRemoved;

    private ContentFiles() {
    }

    /** The version genxin-apk.xml offers; null (the default) offers the app's own version. */
    public static void setUpdateVersion(String version) {
        updateVersion = version;
    }

    /** Takes genxin-apk.xml off the server (404), as when the update check cannot reach it. */
    public static void removeUpdateFile() {
        updateRemoved = true;
    }

    public static void reset() {
        updateVersion = null;
        updateRemoved = false;
    }

    public static String apkName(String version) {
        return "youetong-" + version + ".apk";
    }

    /** The file for a request path (query ignored), or null when there is none. */
    public static byte[] serve(String pathAndQuery) {
        String path = pathAndQuery;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.equals("/api/xml/genxin-apk.xml") && !updateRemoved) {
            String version = currentUpdateVersion();
            return text("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><agent><info>"
                    + "<config_version>1</config_version>"
                    + "<current_version>" + version + "</current_version>"
                    + "<download_url>" + SERVER + "/api/apk/" + apkName(version) + "</download_url>"
                    + "<version_description>" + UPDATE_DESCRIPTION + "</version_description>"
                    + "</info></agent></update>");
        }
        if (path.equals("/api/xml/tongzhi.xml")) {
            return adList(NEWS_ID, NEWS_CONTENT, NEWS_URL);
        }
        if (path.matches("/api/xml/guanggao-\\d+\\.xml")) {
            return adList(AD_ID, SERVER + "/api/images/guanggao-" + AD_ID + ".png", AD_URL);
        }
        if (path.matches("/api/xml/gonggaolan-\\d+\\.xml")) {
            return adList(BOTTOM_ID, SERVER + "/api/images/gonggaolan-" + BOTTOM_ID + ".png", BOTTOM_URL);
        }
        if (path.equals("/api/xml/about.xml")) {
            return adList(ABOUT_ID, SERVER + "/api/images/about-" + ABOUT_ID + ".png", ABOUT_URL);
        }
        if (path.equals("/api/images/guanggao-" + AD_ID + ".png")) {
            return png(48, 16, AD_COLOR);
        }
        if (path.equals("/api/images/gonggaolan-" + BOTTOM_ID + ".png")) {
            return png(48, 8, BOTTOM_COLOR);
        }
        if (path.equals("/api/images/about-" + ABOUT_ID + ".png")) {
            return png(16, 16, ABOUT_COLOR);
        }
        if (path.equals("/api/apk/" + apkName(currentUpdateVersion()))) {
            return apk();
        }
        return null;
    }

    private static String currentUpdateVersion() {
        String version = updateVersion;
        return version != null ? version : MyApplication.getInstance().getVersionName();
    }

    // the loaders' shape: a root holding ad_info entries of aid, content and read_url
    private static byte[] adList(String aid, String content, String readUrl) {
        return text("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<list><ad_info>"
                + "<aid>" + aid + "</aid><content>" + content + "</content>"
                + "<read_url>" + readUrl + "</read_url></ad_info></list>");
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A solid RGB PNG. */
    public static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(data, new Deflater());
            deflater.write(raw);
            deflater.close();
            chunk(out, "IDAT", data.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** The APK the update names: a zip with one entry, all a download needs. */
    public static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(1577836800000L);
            zip.putNextEntry(manifest);
            zip.write(text("<manifest package=\"talvimex.youetong\" />"));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
