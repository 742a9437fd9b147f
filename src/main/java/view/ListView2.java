/*
 * List view contract adding data delivery, with an isMore flag, and an error hook.
 */
package view;

import java.util.List;

/**
 * V层接口
 */
public interface ListView2<T> extends BaseView {

    public void addListData(List<T> data, boolean isMore);

    public void postError();
}
