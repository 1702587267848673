package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * バージョンチェック（method=version）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiVersionResult extends MaBaasApiBaseResult {
    /** 最新のアプリ版 */
    @Element(name = "latest_version", required = false)
    public String latestVersion;
    /** "0" 不要、"1" 任意、"2" 必須 */
    @Element(name = "version_up_type", required = false)
    public String versionUpType;
    @Element(name = "message", required = false)
    public String message;
    @Element(name = "store_url", required = false)
    public String storeUrl;
    /** 最新のコモンリソースの版 */
    @Element(name = "common_resource_version", required = false)
    public String commonResourceVersion;
}
