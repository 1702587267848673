package com.lv.imanara.core.module.data;

/**
 * アプリ内の処理失敗を表す例外
 */
public class LVException extends Exception {
}
