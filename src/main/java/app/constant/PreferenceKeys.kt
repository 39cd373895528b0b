/*
 * Holds the preferences store name and the user agreement flag key.
 */
package app.constant

// 首选项键名常量
object PreferenceKeys {
    const val preferencesName = "red-envelope-preferences"
    const val userAgreementKey = "is_agree_user_agreement"
}
