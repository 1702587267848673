package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * スタンプカード（method=get_stamp_card）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetStampCardResult extends MaBaasApiBaseResult {
    @Element(name = "stamp_card_cd", required = false)
    public String stampCardCd;
    @Element(name = "stamp_num", required = false)
    public int stampNum;
    @Element(name = "max_stamp_num", required = false)
    public int maxStampNum;
}
