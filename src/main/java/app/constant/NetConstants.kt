/*
 * Holds the server base URL, a timeout in seconds and page size.
 */
package app.constant

// 网络相关常量
object NetConstants {
    const val baseUrl = "http://skin.example/"
    const val timeoutSeconds = 15
    const val pageLimit = 200
}
