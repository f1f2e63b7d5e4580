/*
 * Holds a private integer status, hidden from callers, plus a public message.
 */
package com.elnenex.wirelessadb.event

class PairingStatus(
    private val status: Int,
    val message: String,
) {
}
