package app.annotations

/**
 * 普通注解
 */
//指定注解可存留的阶段
@Retention(AnnotationRetention.RUNTIME)
//注解的使用目标
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class PlainMarker
