package com.prirera.clean.cleanmore.junk;

/**
 * ScanHelp.class is the lock that guards scan-related shared state.
 */
public class ScanHelp {
}
