/*
 * An empty class with no members; nothing in it runs.
 */
package com.prirera.clean.cleanmore.redpackage;

public class RedPackageUtil {
}
