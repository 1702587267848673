package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * レシート画像の送信（method=upload_receipt）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiUploadReceiptResult extends MaBaasApiBaseResult {
    /** 処理結果コード */
    @Element(name = "result", required = false)
    public String result;
}
