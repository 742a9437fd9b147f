/* Stand-in for the NetEase NIM UIKit (not served): base of picture messages; the largest edge a thumbnail gets. */
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Half the width of the screen. */
    public static int getImageMaxEdge() {
        return (int) (0.5 * ScreenUtil.screenWidth);
    }
}
