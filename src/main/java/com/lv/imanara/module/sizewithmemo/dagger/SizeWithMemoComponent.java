/*
 * Dagger component that fills the @Inject fields of the sizewithmemo activities, views, receivers
 * and helpers from the settings, repository and receiver modules, and also hands out the store
 * directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.BitmapSaveService;
import com.lv.imanara.module.sizewithmemo.MemoActivity;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter;
import com.lv.imanara.module.sizewithmemo.edit.ItemManager;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.utility.Utils;

import dagger.BindsInstance;
import dagger.Component;

/**
 * サイズメモ機能のコンポーネント
 */
@Component(modules = {SettingsModule.class, RepositoriesModule.class, ReceiverModule.class})
public interface SizeWithMemoComponent {

    void inject(MemoActivity activity);

    void inject(MemoHistoryActivity activity);

    void inject(Utils utils);

    void inject(ViewImageAdapter adapter);

    void inject(BitmapSaveService service);

    void inject(Item item);

    void inject(SizeWithMemoSurfaceView view);

    void inject(ItemManager manager);

    void inject(EventReceiver receiver);

    void inject(ScreenReceiver receiver);

    // Lets code without injected fields, such as the DbSizeMemoImage constructor, fetch the store.
    SizeMemoStore getSizeMemoStore();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder context(Context context);

        SizeWithMemoComponent build();
    }
}
