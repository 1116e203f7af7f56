package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

/**
 * 类型捕获器，用于在运行时保留和获取泛型类型信息。
 *
 * 由于Java的类型擦除机制，泛型类型信息在运行时会被擦除。
 * 此类通过以下方式解决该问题：
 * 1. 通过匿名子类继承此类，使泛型类型参数被编译器保留
 * 2. 使用反射获取并存储泛型类型信息
 *
 * 使用方式：
 * {@code
 *   // 方式1：使用匿名子类
 *   TypeCapture<List<String>> typeCapture = new TypeCapture<List<String>>() {};
 *   Type type = typeCapture.getType();
 *
 *   // 方式2：使用静态工厂方法
 *   TypeCapture<String> stringTypeCapture = TypeCapture.of(String.class);
 * }
 *
 */
public class TypeCapture<T> {

  /**
   * 捕获的泛型类型
   */
  final Type type;

  /**
   * 原始类型（去掉泛型参数后的类型）
   */
  final Class<? super T> rawType;

  /**
   * 类型的哈希码，供hashCode方法直接返回
   */
  final int hash;

  /**
   * 构造方法，通过反射获取父类的泛型类型信息
   *
   * <p>此构造方法必须被匿名子类调用，以捕获泛型类型信息
   *
   * @throws RuntimeException 如果未指定类型参数
   */
  protected TypeCapture() {
    // getClass() is the anonymous subclass, so its generic superclass carries the type argument. A
    // subclass that does not pass one directly fails in resolveSuperclassType.
    this.type = resolveSuperclassType(getClass());
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
    // Computed once because type is final; hashCode returns it unchanged.
    this.hash = type.hashCode();
  }

  /**
   * 创建TypeCapture实例
   *
   * @param type 类型对象
   * @param <T>  类型参数
   * @return TypeCapture实例
   */
  public static <T> TypeCapture<T> of(Class<T> type) {
    return new TypeCapture<>(type);
  }

  /**
   * 根据任意Type创建TypeCapture实例
   *
   * @param type 类型对象
   * @return TypeCapture实例
   */
  public static TypeCapture<?> ofType(Type type) {
    return new TypeCapture<>(type);
  }

  /**
   * 解析父类的泛型类型信息
   *
   * @param subclass 子类
   * @return 父类的泛型类型
   * @throws RuntimeException 如果子类未指定类型参数
   */
  static Type resolveSuperclassType(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    // A subclass declared without a type argument, or one extending a raw TypeCapture, reports a
    // plain Class here and is rejected.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType parameterized = (ParameterizedType) superclass;
    // Only the first type argument is used, since TypeCapture declares just one.
    return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
  }

  /**
   * 获取原始类型
   *
   * @return 原始类型
   */
  public final Class<? super T> getRawType() {
    return rawType;
  }

  /**
   * 获取捕获的泛型类型
   *
   * @return 泛型类型
   */
  public final Type getType() {
    return type;
  }

  /**
   * 判断两个TypeCapture对象是否相等
   *
   * @param o 待比较的对象
   * @return 如果类型相等返回true，否则返回false
   */
  @Override
  public final boolean equals(Object o) {
    // Equality looks only at the captured type, so it makes no difference whether an instance came
    // from a subclass or a factory method.
    return o instanceof TypeCapture<?> && $Gson$Types.equals(type, ((TypeCapture<?>) o).type);
  }

  /**
   * 返回类型的哈希码
   *
   * @return 哈希码
   */
  @Override
  public final int hashCode() {
    return hash;
  }

  /**
   * 返回类型的字符串表示
   *
   * @return 类型的字符串表示
   */
  @Override
  public final String toString() {
    return $Gson$Types.typeToString(type);
  }

  /**
   * 包内构造方法，用于静态工厂方法
   *
   * @param type 类型参数，可以是Class或ParameterizedType
   */
  TypeCapture(Type type) {
    this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }
}
