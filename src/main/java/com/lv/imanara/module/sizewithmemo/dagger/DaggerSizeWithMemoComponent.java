/*
 * Implements SizeWithMemoComponent by wiring settings, repository and receiver objects into the
 * module's activities, views, adapters and services. The builder requires a non-null Context and
 * creates new SettingsModule, RepositoriesModule and ReceiverModule instances, which the component
 * keeps together with the context. Each inject overload delegates to a private helper that calls
 * the target's MembersInjector once per field, taking each value from a static provider method on
 * a module factory. Nothing is cached here, so every injection and every getSizeMemoStore call
 * asks the modules again.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.BitmapSaveService;
import com.lv.imanara.module.sizewithmemo.BitmapSaveService_MembersInjector;
import com.lv.imanara.module.sizewithmemo.MemoActivity;
import com.lv.imanara.module.sizewithmemo.MemoActivity_MembersInjector;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity_MembersInjector;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter_MembersInjector;
import com.lv.imanara.module.sizewithmemo.edit.ItemManager;
import com.lv.imanara.module.sizewithmemo.edit.ItemManager_MembersInjector;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView_MembersInjector;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.edit.item.Item_MembersInjector;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver_MembersInjector;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver_MembersInjector;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;
import com.lv.imanara.module.sizewithmemo.utility.Utils;
import com.lv.imanara.module.sizewithmemo.utility.Utils_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class DaggerSizeWithMemoComponent implements SizeWithMemoComponent {
  private final Context context;

  private final SettingsModule settingsModule;

  private final RepositoriesModule repositoriesModule;

  private final ReceiverModule receiverModule;

  /**
   * Keeps the modules the builder created. The context is passed on only to the repository
   * providers that take it.
   */
  private DaggerSizeWithMemoComponent(SettingsModule settingsModuleParam,
      RepositoriesModule repositoriesModuleParam, ReceiverModule receiverModuleParam,
      Context contextParam) {
    this.settingsModule = settingsModuleParam;
    this.context = contextParam;
    this.repositoriesModule = repositoriesModuleParam;
    this.receiverModule = receiverModuleParam;
  }

  public static SizeWithMemoComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Both repository helpers pass the stored context, so these objects are built with whatever
   * context was given to the builder, such as the Activity in ViewImageAdapter.
   */
  private SizeMemoImage getSizeMemoImage() {
    return RepositoriesModule_ProvideSizeMemoImageFactory.provideSizeMemoImage(repositoriesModule, context);
  }

  private SizeWithMemo getSizeWithMemo() {
    return RepositoriesModule_ProvideSizeWithMemoFactory.provideSizeWithMemo(repositoriesModule, context);
  }

  /**
   * The inject overloads only route to typed helpers. Java picks the overload from the argument's
   * static type, so a subclass passed as one of these types receives only that type's fields.
   */
  @Override
  public void inject(MemoActivity activity) {
    injectMemoActivity(activity);
  }

  @Override
  public void inject(MemoHistoryActivity activity) {
    injectMemoHistoryActivity(activity);
  }

  @Override
  public void inject(Utils utils) {
    injectUtils(utils);
  }

  @Override
  public void inject(ViewImageAdapter adapter) {
    injectViewImageAdapter(adapter);
  }

  @Override
  public void inject(BitmapSaveService service) {
    injectBitmapSaveService(service);
  }

  @Override
  public void inject(Item item) {
    injectItem(item);
  }

  @Override
  public void inject(SizeWithMemoSurfaceView view) {
    injectSizeWithMemoSurfaceView(view);
  }

  @Override
  public void inject(ItemManager manager) {
    injectItemManager(manager);
  }

  @Override
  public void inject(EventReceiver receiver) {
    injectEventReceiver(receiver);
  }

  @Override
  public void inject(ScreenReceiver receiver) {
    injectScreenReceiver(receiver);
  }

  /**
   * RepositoriesModule creates a store on every call, so repeated calls return distinct objects.
   */
  @Override
  public SizeMemoStore getSizeMemoStore() {
    return RepositoriesModule_ProvideSizeMemoStoreFactory.provideSizeMemoStore(repositoriesModule);
  }

  /**
   * MemoActivity receives eight settings and two repositories, each built by its own provider
   * call. Its settings are therefore separate objects from those injected into other targets.
   */
  private MemoActivity injectMemoActivity(MemoActivity instance) {
    MemoActivity_MembersInjector.injectMGlobalSetting(instance, SettingsModule_ProvideGlobalSettingFactory.provideGlobalSetting(settingsModule));
    MemoActivity_MembersInjector.injectMDirectorySetting(instance, SettingsModule_ProvideDirectorySettingFactory.provideDirectorySetting(settingsModule));
    MemoActivity_MembersInjector.injectMImageSetting(instance, SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule));
    MemoActivity_MembersInjector.injectMImageViewSetting(instance, SettingsModule_ProvideImageViewSettingFactory.provideImageViewSetting(settingsModule));
    MemoActivity_MembersInjector.injectMImageViewEditSetting(instance, SettingsModule_ProvideImageEditViewSettingFactory.provideImageEditViewSetting(settingsModule));
    MemoActivity_MembersInjector.injectMScaleSetting(instance, SettingsModule_ProvideScaleSettingFactory.provideScaleSetting(settingsModule));
    MemoActivity_MembersInjector.injectMCommentSetting(instance, SettingsModule_ProvideCommentSettingFactory.provideCommentSetting(settingsModule));
    MemoActivity_MembersInjector.injectMEditMenuViewSetting(instance, SettingsModule_ProvideEditMenuViewSettingFactory.provideEditMenuViewSetting(settingsModule));
    // getSizeMemoImage and getSizeWithMemo also construct a new object per call.
    MemoActivity_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    MemoActivity_MembersInjector.injectMSizeWithMemo(instance, getSizeWithMemo());
    return instance;
  }

  private MemoHistoryActivity injectMemoHistoryActivity(MemoHistoryActivity instance) {
    MemoHistoryActivity_MembersInjector.injectMGlobalSetting(instance, SettingsModule_ProvideGlobalSettingFactory.provideGlobalSetting(settingsModule));
    MemoHistoryActivity_MembersInjector.injectMGridSetting(instance, SettingsModule_ProvideGridSettingFactory.provideGridSetting(settingsModule));
    MemoHistoryActivity_MembersInjector.injectMMemoHistorySetting(instance, SettingsModule_ProvideMemoHistorySettingFactory.provideMemoHistorySetting(settingsModule));
    MemoHistoryActivity_MembersInjector.injectMSampleImageSetting(instance, SettingsModule_ProvideSampleImageSettingFactory.provideSampleImageSetting(settingsModule));
    MemoHistoryActivity_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    // Obtains the store inline, exactly as getSizeMemoStore does.
    MemoHistoryActivity_MembersInjector.injectMSizeMemoStore(instance, RepositoriesModule_ProvideSizeMemoStoreFactory.provideSizeMemoStore(repositoriesModule));
    return instance;
  }

  private Utils injectUtils(Utils instance) {
    Utils_MembersInjector.injectMDirectorySetting(instance, SettingsModule_ProvideDirectorySettingFactory.provideDirectorySetting(settingsModule));
    return instance;
  }

  /**
   * These two settings are what ViewImageAdapter.getView reads for cell and thumbnail sizes.
   */
  private ViewImageAdapter injectViewImageAdapter(ViewImageAdapter instance) {
    ViewImageAdapter_MembersInjector.injectMImageSetting(instance, SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule));
    ViewImageAdapter_MembersInjector.injectMGridSetting(instance, SettingsModule_ProvideGridSettingFactory.provideGridSetting(settingsModule));
    return instance;
  }

  private BitmapSaveService injectBitmapSaveService(BitmapSaveService instance) {
    BitmapSaveService_MembersInjector.injectMImageSetting(instance, SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule));
    return instance;
  }

  private Item injectItem(Item instance) {
    Item_MembersInjector.injectMScaleSetting(instance, SettingsModule_ProvideScaleSettingFactory.provideScaleSetting(settingsModule));
    Item_MembersInjector.injectMCommentSetting(instance, SettingsModule_ProvideCommentSettingFactory.provideCommentSetting(settingsModule));
    return instance;
  }

  private SizeWithMemoSurfaceView injectSizeWithMemoSurfaceView(
      SizeWithMemoSurfaceView instance) {
    SizeWithMemoSurfaceView_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    return instance;
  }

  private ItemManager injectItemManager(ItemManager instance) {
    ItemManager_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    ItemManager_MembersInjector.injectMSizeWithMemo(instance, getSizeWithMemo());
    return instance;
  }

  /**
   * ReceiverModule supplies the listener set on each receiver.
   */
  private EventReceiver injectEventReceiver(EventReceiver instance) {
    EventReceiver_MembersInjector.injectMListener(instance, ReceiverModule_ProvideEventReceiverFactory.provideEventReceiver(receiverModule));
    return instance;
  }

  private ScreenReceiver injectScreenReceiver(ScreenReceiver instance) {
    ScreenReceiver_MembersInjector.injectMListener(instance, ReceiverModule_ProvideScreenReceiverFactory.provideScreenReceiver(receiverModule));
    return instance;
  }

  /**
   * The builder holds only the context; the modules are not configurable and are created in build.
   */
  private static final class Builder implements SizeWithMemoComponent.Builder {
    private Context context;

    private Builder() {
    }

    @Override
    public Builder context(Context contextParam) {
      // A null context fails here at once with a NullPointerException, instead of failing later in
      // build.
      this.context = Preconditions.checkNotNull(contextParam);
      return this;
    }

    @Override
    public SizeWithMemoComponent build() {
      // Calling build without context() throws an IllegalStateException that names Context as the
      // missing requirement.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerSizeWithMemoComponent(new SettingsModule(), new RepositoriesModule(), new ReceiverModule(), context);
    }
  }
}
