package com.lv.imanara.module.sizewithmemo.receiver;

/**
 * EventReceiver で送るイベント
 */
public class Event {

    /**
     * メモ画面のイベント
     */
    public enum MemoView {
        /** 表示するページが変わった */
        MovePos
    }
}
