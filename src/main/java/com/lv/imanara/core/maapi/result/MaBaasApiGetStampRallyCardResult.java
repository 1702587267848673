package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * スタンプラリーカード（method=get_stamp_rally_card）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetStampRallyCardResult extends MaBaasApiBaseResult {
    @Element(name = "stamp_rally_card_cd", required = false)
    public String stampRallyCardCd;
    @Element(name = "stamp_num", required = false)
    public int stampNum;
    @Element(name = "max_stamp_num", required = false)
    public int maxStampNum;
}
