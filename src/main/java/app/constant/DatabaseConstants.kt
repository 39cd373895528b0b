/*
 * Holds the database name as a single compile-time constant.
 */
package app.constant

// 数据库相关常量
object DatabaseConstants {
    const val databaseName = "database-game-skin"
}
