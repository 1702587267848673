package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * バナータップ数の送信（method=banner_tap_count）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiBannerTapCountResult extends MaBaasApiBaseResult {
}
