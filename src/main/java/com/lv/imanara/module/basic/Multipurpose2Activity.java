package com.lv.imanara.module.basic;

/**
 * 多目的画面2
 */
public class Multipurpose2Activity extends MultipurposeActivity {
}
