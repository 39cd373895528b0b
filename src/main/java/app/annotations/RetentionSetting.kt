package app.annotations

/**
 * 注解的保留策略
 */
@AllowedTargets(allowedTargets = [AnnotationTarget.ANNOTATION_CLASS])
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class RetentionSetting(val value: AnnotationRetention = AnnotationRetention.RUNTIME)
