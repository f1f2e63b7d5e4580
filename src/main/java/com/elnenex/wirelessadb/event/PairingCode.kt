/*
 * Carries one code string; WirelessAdbPairCodeService posts it on EventBus.
 */
package com.elnenex.wirelessadb.event

class PairingCode(
    val code: String,
)
