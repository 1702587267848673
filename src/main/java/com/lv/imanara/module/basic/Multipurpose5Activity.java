package com.lv.imanara.module.basic;

/**
 * 多目的画面5
 */
public class Multipurpose5Activity extends MultipurposeActivity {
}
