/*
 * Builds the merged mapper that data binding consults, holding only the app module's mapper.
 */
package androidx.databinding;

/**
 * DataBindingUtil creates this class by name; normally generated. It registers the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galdavik.pifu.DataBinderMapperImpl());
  }
}
