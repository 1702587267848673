package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * バージョンチェック（method=version）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiVersionResult extends MaBaasApiBaseResult {
    /** "0" 不要、"1" 任意、"2" 必須 */
    @Element(name = "version_up_type", required = false)
    public String versionUpType;
    /** 最新のコモンリソースの版 */
    @Element(name = "common_resource_version", required = false)
    public String commonResourceVersion;
}
