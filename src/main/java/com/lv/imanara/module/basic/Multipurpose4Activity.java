package com.lv.imanara.module.basic;

/**
 * 多目的画面4
 */
public class Multipurpose4Activity extends MultipurposeActivity {
}
