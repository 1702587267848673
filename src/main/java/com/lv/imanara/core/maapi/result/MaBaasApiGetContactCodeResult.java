/*
 * Holds the get_contact_cd response, which adds a contact code string.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 問い合わせコード（method=get_contact_cd）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetContactCodeResult extends MaBaasApiBaseResult {
    /**
     * Null when <contact_cd> is missing from the response.
     */
    @Element(name = "contact_cd", required = false)
    public String contactCd;
}
