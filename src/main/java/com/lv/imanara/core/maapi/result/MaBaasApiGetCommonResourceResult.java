package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * コモンリソース（method=get_common_resource）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetCommonResourceResult extends MaBaasApiBaseResult {
    /** コモンリソースの版 */
    @Element(name = "version", required = false)
    public String version;
    /** コモンリソース（zip）のURL */
    @Element(name = "url", required = false)
    public String url;
}
