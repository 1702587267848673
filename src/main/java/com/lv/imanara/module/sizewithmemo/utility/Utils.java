/*
 * Maps the image, thumbnail and temporary directory names from the injected DirectorySetting to
 * folders under the app's internal files directory. Injection happens in the constructor, so every
 * getter can use the setting, and each call creates the folder if it does not exist yet.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

import java.io.File;

import javax.inject.Inject;

/**
 * DirectorySetting のディレクトリ（アプリのファイル領域の下、無ければ作る）
 */
public class Utils {

    /**
     * Package-private so the injector can set it directly.
     */
    @Inject
    DirectorySetting mDirectorySetting;

    private final Context mContext;

    public Utils(Context context) {
        mContext = context;
        // Fills mDirectorySetting before the constructor returns.
        DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);
    }

    public File getImageDirectory()
    {
        return directory(mDirectorySetting.getImageDirectory());
    }

    public File getThumbnailDirectory()
    {
        return directory(mDirectorySetting.getThumbnailDirectory());
    }

    public File getTempDirectory()
    {
        return directory(mDirectorySetting.getTempDirectory());
    }

    private File directory(String name)
    {
        File dir = new File(mContext.getFilesDir(), name);
        // The mkdirs result is ignored: it is false when the folder already exists, and the File
        // is returned either way.
        dir.mkdirs();
        return dir;
    }
}
