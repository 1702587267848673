package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * アプリ情報（method=app_info）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiAppInfoResult extends MaBaasApiBaseResult {
    @Element(name = "app_name", required = false)
    public String appName;
    @Element(name = "latest_version", required = false)
    public String latestVersion;
}
