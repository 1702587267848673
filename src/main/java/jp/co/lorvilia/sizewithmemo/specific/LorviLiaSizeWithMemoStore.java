/*
 * Names the module's database file and fixes its schema version at 1.
 */
package jp.co.lorvilia.sizewithmemo.specific;

import com.lv.imanara.module.sizewithmemo.db.DbStore;

public class LorviLiaSizeWithMemoStore extends DbStore {

    @Override
    public String getStoreName()
    {
        return "lorvilia_extension.db";
    }

    @Override
    public int getStoreVersion()
    {
        return 1;
    }

}
