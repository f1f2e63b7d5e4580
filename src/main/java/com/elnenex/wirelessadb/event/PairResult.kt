/*
 * Immutable pairing of an integer code with a message string.
 */
package com.elnenex.wirelessadb.event

class PairResult(
    val code: Int,
    val message: String,
)
