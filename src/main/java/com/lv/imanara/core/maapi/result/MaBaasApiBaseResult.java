package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * プラットフォームAPI応答の共通部分。
 * XML（SimpleXML）では &lt;response&gt; 直下の stat / error_msg / install_id、
 * JSON（Gson, LOWER_CASE_WITH_UNDERSCORES）では同名のキーから読む。
 * stat が "ok" のときだけ成功。
 */
@Root(name = "response", strict = false)
public class MaBaasApiBaseResult {

    /** 結果ステータス（"ok" で成功） */
    @Element(name = "stat", required = false)
    public String stat;

    /** エラーメッセージ（stat が ok でないとき） */
    @Element(name = "error_msg", required = false)
    public String errorMsg;

    /** サーバーが発行したインストールID */
    @Element(name = "install_id", required = false)
    public String installId;
}
