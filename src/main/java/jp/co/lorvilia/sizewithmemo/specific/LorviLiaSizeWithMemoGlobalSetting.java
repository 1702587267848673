/*
 * Configures the memo module for this app: the only photo source is the camera, and the how-to
 * page opens as web content through Logic.
 */
package jp.co.lorvilia.sizewithmemo.specific;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseGlobalSetting;
import com.lv.imanara.module.sizewithmemo.utility.SelectPicture;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LorviLiaSizeWithMemoGlobalSetting extends BaseGlobalSetting {
    /**
     * Built once in the constructor and returned by reference, so callers see the live field
     * itself.
     */
    private final Set<SelectPicture.SourceCategory> mPhotoSourceCategory = new HashSet<>();

    public LorviLiaSizeWithMemoGlobalSetting()
    {
        // Camera is the only entry added, so the set holds just that one source.
        mPhotoSourceCategory.add(SelectPicture.SourceCategory.Camera);
    }

    @Override
    public Set<SelectPicture.SourceCategory> getPhotoSourceCategory()
    {
        return mPhotoSourceCategory;
    }

    @Override
    public void openHowToUsePage(MAActivity activity)
    {
        // Opens the how-to page as web content titled "使い方", chosen by the redirect parameter
        // howto_memo_list_lorvilia.
        Logic logic = new Logic(activity);
        HashMap <String,String> map = new HashMap<>();
        map.put( "PARAM_KEY_OUTSIDE_TITLE", "使い方" );
        map.put( "PARAM_KEY_REDIRECT_PARAM", "howto_memo_list_lorvilia" );
        logic.transWebContents(map);
    }

}
