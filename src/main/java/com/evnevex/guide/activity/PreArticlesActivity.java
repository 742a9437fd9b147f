/*
 * Fetches a list of articles from the server and shows it in a PreArticlesItem view, or shows an
 * empty layout when there are none or the request fails. The request is sent in every onResume, so
 * returning to the screen reloads it. Each handled outcome sets emptyLayout and contentLayout to
 * opposite visibilities.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.PreArticlesListInfo;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.PreArticlesItem;

import app.request.BaseRequest;
import app.request.PreArticlesRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.pre_articles_layout)
public class PreArticlesActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.main_toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.pre_articles)
    PreArticlesItem articlesView;
    @ViewInject(R.id.empty_layout)
    View emptyLayout;
    @ViewInject(R.id.content_layout)
    View contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceData) {
        super.onCreate(savedInstanceData);
        setSupportActionBar(toolbar);
        setTitle("物品清单");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and only closes the screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the list each time the activity comes back
        // to the foreground.
        loadArticles();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void loadArticles() {
        PreArticlesRequest request = new PreArticlesRequest();
        // Both failure paths swap the content for the empty layout after the base callback's own
        // error handling has run.
        ApiRequest apiRequest = new ApiRequest(this,request, new ErrorHandlingCallback(this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult data) {
                super.onFailure(request, data);
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNetworkError(APIException e) {
                super.onNetworkError(e);
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object obj) {
                // A null response changes nothing, leaving whichever layout was visible before.
                if(obj != null){
                    PreArticlesListInfo info = (PreArticlesListInfo) obj;
                    // Any non-zero flag counts as having articles. A flag of 0 shows the empty
                    // layout even though a response arrived.
                    if(info.getHasPreArticles() != 0){
                        articlesView.setVisableOrNot(true);
                        articlesView.setData(info);
                        emptyLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        apiRequest.send();
    }


}
