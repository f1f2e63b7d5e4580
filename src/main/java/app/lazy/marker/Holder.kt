/*
 * Declares an empty singleton object with no members or state.
 */
package app.lazy.marker

object Holder
