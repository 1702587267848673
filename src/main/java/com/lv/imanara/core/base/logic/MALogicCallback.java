/*
 * Single-method callback that a logic routine invokes once its processing has finished
 * successfully.
 */
package com.lv.imanara.core.base.logic;

/**
 * Logicの処理完了を受け取るコールバック
 */
public interface MALogicCallback {
    void successCallback();
}
