/*
 * Static helpers that send GET and POST requests through the ApiService singleton, plus two native
 * methods from the jcsdk library, which is loaded when the class is initialized.
 */
package talvimex.sip.utils;

import java.util.HashMap;

import unnamed.ApiService;

public class INativeInterface {
    static {
        // If the library cannot be loaded, class initialization fails with an
        // UnsatisfiedLinkError.
        System.loadLibrary("jcsdk");
    }

    public static String doGet(String api) {
        return ApiService.getInstance().fetchPage(api);
    }

    /**
     * data holds items separated by ";", each written as "[key,value]". For example "[a,1];[b,2]"
     * gives the parameters a=1 and b=2. Items without "[", "," and "]" in that order are skipped,
     * and a repeated key keeps its last value.
     */
    public static String doPost(String api, String data) {
        HashMap params = new HashMap();
        String[] items = data.split(";");
        if (items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                String s = items[i];
                if ((s.indexOf("[") >= 0) && (s.indexOf(",") > s.indexOf("[")) && (s.indexOf("]") > s.indexOf(","))) {
                    params.put(s.substring(1 + s.indexOf("["), s.indexOf(",")), s.substring(1 + s.indexOf(","), s.indexOf("]")));
                }
            }
        }

        ApiService.getInstance();
        return ApiService.httpPost(api, params);
    }

    public native String getUrl(String paramString);

    public native String verify(String paramString1, String paramString2, String paramString3);
}
