// Stand-in for the TopOn (AnyThink) ad SDK's NativeAd: a served native ad. The stand-in serves
// none.
package com.anythink.nativead.api;

public class NativeAd {
}
