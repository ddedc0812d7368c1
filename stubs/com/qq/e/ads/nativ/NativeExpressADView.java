// Stand-in for the GDT (Tencent) ad SDK's NativeExpressADView: the view of a served express ad.
// The stand-in serves none.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
