/*
 * Stand-in for the native "adb" library that WirelessAdbManager loads when its class initializes.
 * The project's code calls no native function, so this library only has to exist and load.
 */
int adb_stub_loaded = 1;
