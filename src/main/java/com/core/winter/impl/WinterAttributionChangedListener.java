/*
 * Callback that receives the updated attribution info when attribution changes.
 */
package com.core.winter.impl;

import com.core.winter.bean.WinterAttributionInfo;

public interface WinterAttributionChangedListener {
    void winterOnAttributionChanged(WinterAttributionInfo winterAttributionInfo);
}
