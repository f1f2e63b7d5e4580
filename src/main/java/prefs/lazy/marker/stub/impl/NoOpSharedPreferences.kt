/*
 * Implements SharedPreferences and its Editor with no storage behind them, for callers that take
 * the interface. Each edit() hands out a fresh NoOpEditor, whose puts return that same editor so
 * calls can be chained, and neither commit nor apply writes anything.
 */
package prefs.lazy.marker.stub.impl

import android.content.SharedPreferences

/**
 * Keeps nothing: reads give the caller's defaults, edits are accepted and dropped, and listeners
 * are never called.
 */
class NoOpSharedPreferences : SharedPreferences {
    /**
     * An empty map, whatever was put before.
     */
    override fun getAll(): Map<String, *> = emptyMap<String, Any>()
    override fun getString(key: String?, defValue: String?): String? = defValue
    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? = defValues
    override fun getInt(key: String?, defValue: Int): Int = defValue
    override fun getLong(key: String?, defValue: Long): Long = defValue
    override fun getFloat(key: String?, defValue: Float): Float = defValue
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = defValue
    /**
     * False for every key, which agrees with the getters always returning the caller's default.
     */
    override fun contains(key: String?): Boolean = false
    override fun edit(): SharedPreferences.Editor = NoOpEditor()
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}

    private class NoOpEditor : SharedPreferences.Editor {
        override fun putString(key: String?, value: String?) = this
        override fun putStringSet(key: String?, values: Set<String>?) = this
        override fun putInt(key: String?, value: Int) = this
        override fun putLong(key: String?, value: Long) = this
        override fun putFloat(key: String?, value: Float) = this
        override fun putBoolean(key: String?, value: Boolean) = this
        override fun remove(key: String?) = this
        override fun clear() = this
        /**
         * Reports success although nothing is stored; a later read still gives the default.
         */
        override fun commit() = true
        override fun apply() {}
    }
}
