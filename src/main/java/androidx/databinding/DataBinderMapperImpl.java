package androidx.databinding;

/**
 * The app's mapper, in the form the data binding compiler generates: it merges the app module's
 * mapper (com.dortalor.DataBinderMapperImpl) with the mappers that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dortalor.DataBinderMapperImpl());
  }
}
