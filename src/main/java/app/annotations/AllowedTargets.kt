package app.annotations

//指定注解的可用目标
@AllowedTargets(allowedTargets = [AnnotationTarget.ANNOTATION_CLASS])

//指定注解可存留的阶段
@Retention(AnnotationRetention.RUNTIME)

//注解的使用目标
@Target(AnnotationTarget.ANNOTATION_CLASS)
@DocumentedMarker
@MustBeDocumented
annotation class AllowedTargets(
        vararg val allowedTargets: AnnotationTarget
)
