/*
 * Loads the message list one page at a time and passes each page's messages to the list view,
 * which replaces them on reload and appends otherwise.
 */
package app.message;

import com.evnevex.guide.data.entity.MessageEntity;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.MessageListRequest;
import view.ListView2;

import java.util.ArrayList;

public class MessagePresenter extends ListPresenter<MessageEntity, ListView2> {

    @Override
    public void loadPage(boolean isReload, int offset) {
        // Remember whether this load replaces the list; onDataLoaded passes it to the view as the
        // replace flag.
        refresh = isReload;
        // A reload always starts from offset 0, whatever offset the caller passed.
        if (isReload) {
            offset = 0;
        }
        BaseRequest request = new MessageListRequest();
        request.getParams().put("offset", offset);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(MessageEntity data) {
        // A null message list becomes empty, so the view is still called, which matters when a
        // reload comes back empty.
        if (data.messages == null) {
            data.messages = new ArrayList<>();
        }
        if (!isViewDetached()) {
            getTypedView().addListData(data.messages, refresh);
        }
    }
}
