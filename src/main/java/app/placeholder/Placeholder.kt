/*
 * Declares an empty open class that other classes can extend.
 */
package app.placeholder

open class Placeholder
