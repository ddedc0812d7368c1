// Stand-in for the Pangle (CSJ) ad SDK's DislikeInfo: the filter words offered for a served ad.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
