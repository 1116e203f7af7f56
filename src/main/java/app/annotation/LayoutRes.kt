package app.annotation

/**
 * Layout of a header/footer holder class, read by app.product.adapter.LayoutResolver for holders
 * it does not know by name.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LayoutRes(val resId: Int)
