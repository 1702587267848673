/*
 * Supplies one implementation for each settings interface used by the size-with-memo screens.
 * Directory, global and sample-image settings come from classes in the jp.co.lorvilia package, and
 * all the others come from the base implementations. Every provider takes no arguments and returns
 * a new object per call, so no settings instance is shared between injected targets. The
 * component's builder creates this module with its no-argument constructor.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;
import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseCommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseEditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseGridSetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseImageEditSetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseImageViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseMemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseScaleSetting;

import dagger.Module;
import dagger.Provides;

import jp.co.lorvilia.sizewithmemo.specific.LorviLiaSampleImageSetting;
import jp.co.lorvilia.sizewithmemo.specific.LorviLiaSizeWithMemoDirectorySetting;
import jp.co.lorvilia.sizewithmemo.specific.LorviLiaSizeWithMemoGlobalSetting;

/**
 * 各種設定
 */
@Module
public class SettingsModule {

    /**
     * The component's builder calls this constructor directly, so it must stay public and take no
     * arguments.
     */
    public SettingsModule() {

    }

    @Provides
    public DirectorySetting provideDirectorySetting()
    {
        return new LorviLiaSizeWithMemoDirectorySetting();
    }

    @Provides
    public GlobalSetting provideGlobalSetting()
    {
        return new LorviLiaSizeWithMemoGlobalSetting();
    }

    @Provides
    public ImageSetting provideImageSetting()
    {
        // The object provided here gives ViewImageAdapter its thumbnail resize dimensions.
        return new BaseImageSetting();
    }

    @Provides
    public GridSetting provideGridSetting()
    {
        // The object provided here sets each grid cell's width and height in ViewImageAdapter.
        return new BaseGridSetting();
    }

    @Provides
    public MemoHistorySetting provideMemoHistorySetting()
    {
        return new BaseMemoHistorySetting();
    }

    @Provides
    public SampleImageSetting provideSampleImageSetting()
    {
        return new LorviLiaSampleImageSetting();
    }

    @Provides
    public ImageViewSetting provideImageViewSetting()
    {
        return new BaseImageViewSetting();
    }

    @Provides
    public ImageViewEditSetting provideImageEditViewSetting()
    {
        // The component reaches this method through
        // SettingsModule_ProvideImageEditViewSettingFactory, so renaming it also means changing
        // that factory and its callers.
        return new BaseImageEditSetting();
    }

    @Provides
    public ScaleSetting provideScaleSetting()
    {
        return new BaseScaleSetting();
    }

    @Provides
    public CommentSetting provideCommentSetting()
    {
        return new BaseCommentSetting();
    }

    @Provides
    public EditMenuViewSetting provideEditMenuViewSetting()
    {
        return new BaseEditMenuViewSetting();
    }
}
