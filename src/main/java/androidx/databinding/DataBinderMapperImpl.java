package androidx.databinding;

/** The merged mapper that DataBindingUtil looks up: the app module's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.qualedex.application.DataBinderMapperImpl());
  }
}
