/*
 * Holds the check_in response, which adds one optional message text to the shared status fields.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * チェックイン（method=check_in）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiCheckInResult extends MaBaasApiBaseResult {
    /**
     * Optional, so it is left null when absent.
     */
    @Element(name = "message", required = false)
    public String message;
}
