/*
 * Returns the receiver, or calls the lambda only when it is null.
 */
package app.extension

inline fun <C> C?.orDefault(defaultValue:() -> C):C{
    return this ?: defaultValue()
}
