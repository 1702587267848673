package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * プッシュ履歴（&lt;push_history&gt;）
 */
@Root(name = "push_history", strict = false)
public class PushHistoryData implements Serializable {
    @Element(name = "push_id", required = false)
    public String pushId;
    @Element(name = "message", required = false)
    public String message;
    @Element(name = "push_timestamp", required = false)
    public String pushTimestamp;
}
