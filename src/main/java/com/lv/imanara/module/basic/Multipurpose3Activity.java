package com.lv.imanara.module.basic;

/**
 * 多目的画面3
 */
public class Multipurpose3Activity extends MultipurposeActivity {
}
