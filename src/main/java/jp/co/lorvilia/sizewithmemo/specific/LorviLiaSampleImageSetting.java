/*
 * Supplies the six raw sample image resources the memo module uses for this app. Every call
 * returns the same array instance, so a caller that changes it changes later results.
 */
package jp.co.lorvilia.sizewithmemo.specific;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseSampleImageSetting;

import jp.co.lorvilia.R;

public class LorviLiaSampleImageSetting extends BaseSampleImageSetting {
    private int[] mImageResourceIntArray = new int[] { R.raw.memo_lorvilia_sample1, R.raw.memo_lorvilia_sample2, R.raw.memo_lorvilia_sample3, R.raw.memo_lorvilia_sample4, R.raw.memo_lorvilia_sample5, R.raw.memo_lorvilia_sample6 };

    @Override
    public int[] getImageResourceIntArray()
    {
        return mImageResourceIntArray;
    }
}
