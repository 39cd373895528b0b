package app.annotations

/**
 * 带有文档的注解的定义
 */
@AllowedTargets(allowedTargets = [AnnotationTarget.ANNOTATION_CLASS])
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class DocumentedMarker()
