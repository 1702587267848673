/*
 * Holds compile-time settings: two server base URLs, a JNI library name and two content provider
 * authorities, plus feature switches. Five features each get a USE_ flag paired with a
 * DEFAULT_..._ENABLED flag; EXTERNAL_REFERENCE_PROVIDER has only a USE_ flag.
 */
package jp.co.ixvano.areainfomodule;

public class BuiltInModuleSetting {
    public final static String API_SERVER_BASE_URL = "https://ai-api.docomo-speedtest.com/AreaInfoWebApi";
    public final static String LOG_SERVER_BASE_URL = "https://log.app-server.example/AreaInfoWebApi/other";

    public final static String JNI_LIB_NAME = "areainfomodule-jni";

    public final static String MODULE_INFO_AUTHORITY = "jp.co.lorvilia.moduleinfo";
    public final static String EXTERNAL_REFERENCE_AUTHORITY = "jp.co.lorvilia.externalreference";

    /**
     * In the shown values every DEFAULT_ flag is false, and USE_ is false only for APP_THROUGHPUT
     * and EXTERNAL_REFERENCE_PROVIDER.
     */
    public final static boolean USE_MODULE_THROUGHPUT = true;
    public final static boolean DEFAULT_MODULE_THROUGHPUT_ENABLED = false;

    public final static boolean USE_NETWORK_CHANGE = true;
    public final static boolean DEFAULT_NETWORK_CHANGE_ENABLED = false;

    public final static boolean USE_APP_THROUGHPUT = false;
    public final static boolean DEFAULT_APP_THROUGHPUT_ENABLED = false;

    public final static boolean USE_UDP_RTT = true;
    public final static boolean DEFAULT_UDP_RTT_ENABLED = false;

    public final static boolean USE_PERIODIC_TRAFFIC = true;
    public final static boolean DEFAULT_PERIODIC_TRAFFIC_ENABLED = false;

    public final static boolean USE_EXTERNAL_REFERENCE_PROVIDER = false;

}
