// Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo: facts of a shown ad (none are served).
package com.anythink.core.api;

public class ATAdInfo {
}
