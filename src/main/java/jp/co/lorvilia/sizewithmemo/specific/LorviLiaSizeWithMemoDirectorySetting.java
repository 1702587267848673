/*
 * Supplies the fixed folder names the memo module uses for images, SD-card images, temporary files
 * and thumbnails. Each getter returns a constant literal and reads no state.
 */
package jp.co.lorvilia.sizewithmemo.specific;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseDirectorySetting;

public class LorviLiaSizeWithMemoDirectorySetting extends BaseDirectorySetting {

    @Override
    public String getImageDirectory()
    {
        return "lorvilia";
    }

    @Override
    public String getSdCardImageDirectory()
    {
        return "lorvilia_memo";
    }

    @Override
    public String getTempDirectory()
    {
        return "lorvilia_memo_temp";
    }

    @Override
    public String getThumbnailDirectory()
    {
        return "lorvilia_memo_thumbnail";
    }

}
