package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.ZWebView;
import com.evnevex.guide.widget.line.LineConfirmView;
import com.evnevex.guide.widget.line.LineRecommendView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 线路详情: one line (goods) opened from the guide's lines or from the lines the guide can add; its page
 * ("key_url") is shown above its price.
 * An unbound line can be added with a recommendation (LineConfirmView); a bound line's
 * recommendation can be edited (LineRecommendView).
 */
@ContentView(R.layout.lines_info_activity)
public class LinesInfoActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.lines_info_webview)
    ZWebView webView;
    @ViewInject(R.id.lines_info_price)
    TextView priceView;
    @ViewInject(R.id.lines_info_desc)
    TextView reasonView;
    @ViewInject(R.id.lines_info_add)
    TextView actionButton;
    @ViewInject(R.id.lines_info_confirm_view)
    LineConfirmView confirmView;
    @ViewInject(R.id.lines_info_recommend_view)
    LineRecommendView recommendView;

    String goodsNo;
    String reason;
    boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        goodsNo = getIntent().getStringExtra("key_goods_no");
        reason = getIntent().getStringExtra("key_recommend_reason");
        bound = getIntent().getIntExtra("key_is_bind", 0) == 1;
        webView.loadUrl(getIntent().getStringExtra("key_url"));
        priceView.setText(getIntent().getStringExtra("key_money"));
        showBindState();
    }

    /** The line was added or its recommendation saved: it is bound, with this reason. */
    public void reopenWithReason(String reason) {
        this.reason = reason;
        this.bound = true;
        showBindState();
    }

    /** Shows the recommendation and the action the line's state allows. */
    public void showBindState() {
        reasonView.setText(TextUtils.isEmpty(reason) ? "" : "推荐理由：" + reason);
        actionButton.setText(bound ? "修改推荐理由" : "添加到我的线路");
        actionButton.setVisibility(View.VISIBLE);
    }

    @Event({R.id.lines_info_add})
    private void onClick(View view) {
        if (bound) {
            recommendView.show(this, goodsNo, reason);
        } else {
            confirmView.show(this, goodsNo);
        }
    }
}
