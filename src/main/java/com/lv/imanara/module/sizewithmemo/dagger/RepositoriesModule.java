/*
 * Declares how the repository interfaces are satisfied. SizeMemoStore comes from a class that
 * needs no context, while SizeMemoImage and SizeWithMemo are constructed from the supplied
 * Context. Each provider builds a new object per call.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.db.DbSizeMemoImage;
import com.lv.imanara.module.sizewithmemo.db.DbSizeWithMemo;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import dagger.Module;
import dagger.Provides;

import jp.co.lorvilia.sizewithmemo.specific.LorviLiaSizeWithMemoStore;

@Module
public class RepositoriesModule {

    @Provides
    public SizeMemoStore provideSizeMemoStore()
    {
        return new LorviLiaSizeWithMemoStore();
    }

    @Provides
    public SizeMemoImage provideSizeMemoImage(Context context)
    {
        return new DbSizeMemoImage(context);
    }

    @Provides
    public SizeWithMemo provideSizeWithMemo(Context context)
    {
        return new DbSizeWithMemo(context);
    }
}
