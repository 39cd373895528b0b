/*
 * Private converters between kotlin.time.Duration and java.time.Duration, each splitting the value
 * into whole seconds plus nanoseconds.
 */
package time.duration

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

/**
 * 转换为duration
 */
@SinceKotlin("1.3")
@ExperimentalTime
private inline fun kotlin.time.Duration.longToDuration(): java.time.Duration =
    this.toComponents { seconds, nanoseconds ->
        java.time.Duration.ofSeconds(seconds, nanoseconds.toLong())
    }

/**
 * 转换为kotlin的Duration
 */
@SinceKotlin("1.3")
@ExperimentalTime
private inline fun java.time.Duration.durationToLong():kotlin.time.Duration{
    // For example, 90.5 s gives 90 seconds plus 500,000,000 nanoseconds.
    return this.seconds.toDuration(DurationUnit.SECONDS)+this.nano.toDuration(DurationUnit.NANOSECONDS)
}
