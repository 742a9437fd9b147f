/*
 * Shows the customer ratings of an order as a vertical list inside the order detail screen.
 * bindOrder works only for orders in NOT_EVALUATED or COMPLETE state. It first removes every
 * rating whose total score is zero from the order's own list, then hides this view when nothing is
 * left, or otherwise builds the RecyclerView. The inner adapter keeps no copy of the data: it
 * reads order.getAppraisementList() on every count and bind, so that list and the adapter must
 * stay in step. Each row fills avatar, name, time, stars, text, tags, up to four photo slots that
 * open a gallery, and either the guide's reply or a reply button that hands off to
 * statusActionView.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.GuideGalleryActivity;
import com.evnevex.guide.data.bean.Appraisement;
import com.evnevex.guide.data.entity.AssessmentTag;
import com.evnevex.guide.data.entity.AssessmentType;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.evnevex.guide.widget.RatingBar;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DateHelper;
import app.util.ImageLoader;
import app.util.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 订单-评价
 */
public class OrderAssessmentView extends BaseOrderView {

    /**
     * Filled by ViewInjector in the two-argument constructor, which the one-argument constructor
     * calls with null attrs.
     */
    @ViewInject(R.id.order_assessment_list_view)
    RecyclerView assessmentListView;

    /**
     * Replaced by a new instance on every setupRecyclerView call; it keeps no rows of its own and
     * reads the order's rating list on each call.
     */
    AssessmentAdapter adapter;

    /**
     * Passes null attrs to the two-argument constructor, which inflates the layout and injects the
     * views.
     */
    public OrderAssessmentView(Context context) {
        this(context, null);
    }

    public OrderAssessmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children to this view, so the injector
        // below searches inside this view for the annotated ids.
        View view = inflate(context, R.layout.order_info_assessment_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        // Runs first because the checks below read the inherited order field, not the parameter.
        super.bindOrder(activity, order);
        // A null order, a null list or any other status skips straight to the else branch and
        // hides the view.
        if (this.order != null && this.order.getAppraisementList() != null && (this.order.getOrderStatus() == OrderState.NOT_EVALUATED || this.order.getOrderStatus() == OrderState.COMPLETE)) {
            // Removal goes through the iterator because removing inside a for-each loop would
            // throw ConcurrentModificationException; the removal changes the Order's own list, so
            // every later reader sees it filtered.
            Iterator<Appraisement> iterator = this.order.getAppraisementList().iterator();
            while (iterator.hasNext()) {
                Appraisement appraisement = iterator.next();
                // Exact comparison on the score: only 0 is dropped, while 0.1 stays; scores 3.5,
                // 0, 4.6 leave two rows.
                if (appraisement.getTotalScore() == 0) {
                    iterator.remove();
                }
            }
            // An order whose ratings all scored zero ends up hidden, just like an order with no
            // ratings.
            if (this.order.getAppraisementList().size() == 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // Runs on every visible bind, so a rebind replaces both the layout manager and the
                // adapter.
                setupRecyclerView();
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void showMissedState() {
        setVisibility(GONE);
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list's own size does not change when its content changes, which lets RecyclerView
        // skip a full relayout on item changes.
        assessmentListView.setHasFixedSize(true);
        assessmentListView.setLayoutManager(manager);
        adapter = new AssessmentAdapter();
        assessmentListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadTestData() {
        order.setServiceVoucherPics(null);
        order.getTags().setIsClaIndustry(0);
        List<Appraisement> appraisements = new ArrayList<>();
        Appraisement appraisement = new Appraisement();
        appraisement.setcAvatar("https://images-test.example/avatar.png");
        appraisement.setUserName("TestUserTest");
        appraisement.setTotalScore(3.5);
        appraisement.setContent("务很好、来接我们的是日本留学生，四个人其实很划算、而且也省掉了不少麻烦，五星好评！");
        appraisements.add(appraisement);
        appraisement = new Appraisement();
        appraisement.setUserName("TestUser2");
        appraisement.setcAvatar("https://images-test.example/avatar.png");
        appraisement.setTotalScore(4.6);
        appraisement.setContent("务很好、来接我们的是日本留学生，四个人其实很划算、而且也省掉了不少麻烦，五星好评！");
        appraisements.add(appraisement);

        appraisement = new Appraisement();
        appraisement.setUserName("TestUser3");
        appraisement.setcAvatar("https://images-test.example/avatar.png");
        appraisement.setTotalScore(2.0);
        appraisements.add(appraisement);

        order.setOrderStatus(8);
        order.setAppraisementList(appraisements);
    }

    /**
     * Every field is filled by ViewInjector in the constructor, once per inflated row; binds then
     * only set content and visibility.
     */
    class AssessmentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.order_assessment_item_custom_avatar)
        ImageView avatarView;
        @ViewInject(R.id.order_assessment_item_custom_nick)
        TextView nickText;
        @ViewInject(R.id.order_assessment_item_time)
        TextView timeText;
        @ViewInject(R.id.order_assessment_faceback)
        TextView facebackText;
        @ViewInject(R.id.order_assessment_faceback_layout)
        RelativeLayout facebackLayout;
        @ViewInject(R.id.order_assessment_faceback_text)
        TextView facebackContentText;

        @ViewInject(R.id.order_assessment_title_rating_bar)
        RatingBar ratingBar;
        @ViewInject(R.id.order_assessment_content_rating_text)
        TextView contentRatingText;

        @ViewInject(R.id.order_assessment_content_text)
        TextView contentText;

        @ViewInject(R.id.order_assessment_tags_layout)
        AutoNextLineLinearlayout tagsLayout;

        @ViewInject(R.id.order_assessment_photo_layout)
        View photoLayout;
        @ViewInject(R.id.order_assessment_photo1)
        ImageView photo1;
        @ViewInject(R.id.order_assessment_photo2)
        ImageView photo2;
        @ViewInject(R.id.order_assessment_photo3)
        ImageView photo3;
        @ViewInject(R.id.order_assessment_photo4_layout)
        RelativeLayout photo4Layout;
        @ViewInject(R.id.order_assessment_photo4)
        ImageView photo4;
        @ViewInject(R.id.order_assessment_photo4_txt)
        TextView photo4Text;

        @ViewInject(R.id.assessment_item_line)
        View itemLine;
        @ViewInject(R.id.order_comment_item_bottom_line)
        View bottomLine;  //item底部的线

        public AssessmentViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    /**
     * Uses the raw Adapter type, so onBindViewHolder has to cast the holder it receives.
     */
    class AssessmentAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateItemHolder builds an AssessmentViewHolder for every
            // viewType.
            bindItem((AssessmentViewHolder) holder, position);
        }

        public AssessmentViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
            // Inflates with the application context; attachToRoot is false because RecyclerView
            // adds the row itself.
            return new AssessmentViewHolder(LayoutInflater.from(HBCApplication.instance).inflate(R.layout.order_comment_item, parent, false));
        }

        public void bindItem(AssessmentViewHolder holder, int position) {
            // The position indexes the filtered list, the same list getItemCount measures.
            final Appraisement appraisement = order.getAppraisementList().get(position);
            if (!TextUtils.isEmpty(appraisement.getcAvatar())) {
                // The avatar's layout width in pixels is used as both sides of the square image
                // requested from resizeOssUrl.
                int wh = holder.avatarView.getLayoutParams().width;
                ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance, holder.avatarView, ImageUtils.resizeOssUrl(wh, wh, appraisement.getcAvatar()), R.mipmap.ic_guide_default_head);
            } else {
                holder.avatarView.setImageResource(R.mipmap.ic_guide_default_head);
            }
            holder.nickText.setText(appraisement.getUserName());
            if (!TextUtils.isEmpty(appraisement.getUserCommentTime())) {
                // Reformats a "yyyy-MM-dd HH:mm" time into the dotted "yyyy.MM.dd HH:mm" form;
                // with no time the field is hidden.
                holder.timeText.setText(DateHelper.convertDatePattern("yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm", appraisement.getUserCommentTime()));
                holder.timeText.setVisibility(VISIBLE);
            } else {
                holder.timeText.setVisibility(GONE);
            }
            // Stars are rounded down: 4.6 shows 4 stars and 3.5 shows 3.
            holder.ratingBar.setStar((float) Math.floor(appraisement.getTotalScore()));

            // The int cast also truncates, so 4.6 looks up the label for 4, matching the star
            // count for positive scores.
            holder.contentRatingText.setText(AssessmentType.getValueStr((int) appraisement.getTotalScore()));
            bindContentAndTags(holder, appraisement);
            bindPhotos(holder, appraisement);
            bindReply(holder, appraisement);
            // Only the last row hides its bottom divider. Every other row sets it visible again,
            // because a recycled holder may come from a last row.
            if (position == order.getAppraisementList().size() - 1) {
                holder.bottomLine.setVisibility(GONE);
            } else {
                holder.bottomLine.setVisibility(VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception.
            return order.getAppraisementList() == null ? 0 : order.getAppraisementList().size();
        }

        /**
         * Photo views beyond the list's length are switched back to GONE, so a recycled holder
         * does not keep slots from an earlier, longer photo list.
         */
        private void bindPhotos(AssessmentViewHolder holder, Appraisement appraisement) {
            // With no photos the whole photo row is hidden and none of the slots is touched.
            if (appraisement.getCommentPic() == null || appraisement.getCommentPic().size() <= 0) {
                holder.photoLayout.setVisibility(GONE);
                return;
            }
            holder.photoLayout.setVisibility(VISIBLE);
            // Slot sizes are set before any load so that the requested image size wh matches the
            // slot size.
            int wh = resizePhotos(holder);
            List<String> photos = appraisement.getCommentPic();
            // Always true here, since an empty list returned above; photo1 is never set back to
            // GONE, as a list that reaches this point has at least one photo.
            if (photos.size() > 0) {
                holder.photo1.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), holder.photo1, ImageUtils.resizeOssUrl(wh, wh, photos.get(0)));
                bindPhotoClick(holder.photo1, appraisement, 0);
            }
            if (photos.size() > 1) {
                holder.photo2.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), holder.photo2, ImageUtils.resizeOssUrl(wh, wh, photos.get(1)));
                bindPhotoClick(holder.photo2, appraisement, 1);
            } else {
                holder.photo2.setVisibility(GONE);
            }
            if (photos.size() > 2) {
                holder.photo3.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), holder.photo3, ImageUtils.resizeOssUrl(wh, wh, photos.get(2)));
                bindPhotoClick(holder.photo3, appraisement, 2);
            } else {
                holder.photo3.setVisibility(GONE);
            }
            if (photos.size() > 3) {
                holder.photo4Layout.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), holder.photo4, ImageUtils.resizeOssUrl(wh, wh, photos.get(3)));
                bindPhotoClick(holder.photo4, appraisement, 3);
            } else {
                holder.photo4Layout.setVisibility(GONE);
            }
            // With more than four photos only four thumbnails are loaded, and the fourth slot
            // shows the total count, so six photos show "6" plus the label.
            if (photos.size() > 4) {
                holder.photo4Text.setVisibility(VISIBLE);
                holder.photo4Text.setText(photos.size() + "图");
            } else {
                holder.photo4Text.setVisibility(GONE);
            }
        }

        private void bindPhotoClick(View view, final Appraisement appraisement, final int index) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens getCommentPicL, not the thumbnail list getCommentPic, at the slot's
                    // index, so both lists are taken to have the same order.
                    openGallery(appraisement.getCommentPicL(), index);
                }
            });
        }

        public void openGallery(List<String> urls, int i) {
            // A null or empty list opens nothing.
            if (urls == null || urls.size() < 1) {
                return;
            }
            Intent intent = new Intent(getContext(), GuideGalleryActivity.class);
            intent.putExtra("index_key", i);
            // The cast needs the list to be an actual ArrayList; any other List type throws
            // ClassCastException here.
            intent.putStringArrayListExtra("photo_key", (ArrayList<String>) urls);
            intent.putExtra("title_key", "查看照片");
            getContext().startActivity(intent);
        }

        private int resizePhotos(AssessmentViewHolder holder) {
            // 正常布局
            int record = (ScreenUtil.screenWidth - ScreenUtil.dip2px(54)) / 4;
            // Changes the existing layout params in place for all four image views, whether or not
            // each one is shown.
            holder.photo1.getLayoutParams().width = record;
            holder.photo1.getLayoutParams().height = record;
            holder.photo2.getLayoutParams().width = record;
            holder.photo2.getLayoutParams().height = record;
            holder.photo3.getLayoutParams().width = record;
            holder.photo3.getLayoutParams().height = record;

            holder.photo4.getLayoutParams().width = record;
            holder.photo4.getLayoutParams().height = record;
            return record;
        }

        /**
         * 绑定是否显示回复按钮，显示哪一个回复
         */
        private void bindReply(AssessmentViewHolder holder, final Appraisement appraisement) {
            //未评论，没有回复
            if (appraisement.getTotalScore() == 0) {
                // A zero-score rating gets no reply button, no reply text and no divider.
                holder.itemLine.setVisibility(GONE);
                holder.facebackText.setVisibility(GONE);
                holder.facebackLayout.setVisibility(GONE);
                return;
            }
            //已有回复，显示回复内容
            if (!TextUtils.isEmpty(appraisement.getGuideReply()) || order.getAppraisementList().size() < 1) {
                // Once the guide has replied, the reply text shows in place of the button and
                // divider.
                holder.facebackText.setVisibility(GONE);
                holder.itemLine.setVisibility(GONE);
                holder.facebackLayout.setVisibility(VISIBLE);
                holder.facebackContentText.setText("回复：" + appraisement.getGuideReply());
                return;
            }
            //没有回复，显示回复按钮
            holder.itemLine.setVisibility(VISIBLE);
            holder.facebackText.setVisibility(VISIBLE);
            // The button passes the rating's order number and user name to the inherited
            // statusActionView; if that is null, a tap does nothing.
            holder.facebackText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (statusActionView != null) {
                        statusActionView.showReplyBox(appraisement.getOrderNo(), appraisement.getUserName());
                    }
                }
            });
            // Hidden explicitly so a recycled row that showed a reply does not keep it.
            holder.facebackLayout.setVisibility(GONE);
        }

        private void bindContentAndTags(AssessmentViewHolder holder, Appraisement appraisement) {
            if (!TextUtils.isEmpty(appraisement.getContent())) {
                holder.contentText.setText(appraisement.getContent());
                holder.contentText.setVisibility(VISIBLE);
            } else {
                holder.contentText.setVisibility(GONE);
            }

            // Cleared first so a recycled row does not add tags on top of those from an earlier
            // rating.
            holder.tagsLayout.removeAllViews();
            List<AssessmentTag> tags = appraisement.getGuideLabels();
            if (tags != null && tags.size() > 0) {
                holder.tagsLayout.setVisibility(VISIBLE);
                for (AssessmentTag tag : tags) {
                    // Each tag is a TextView built in code: gray 12sp text on a gray rectangle,
                    // padding 6/1/6/3 dp.
                    TextView textView = new TextView(HBCApplication.instance);
                    textView.setText(tag.getName());
                    textView.setTextColor(Color.GRAY);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setBackgroundResource(R.drawable.common_rect_gray_bg);
                    textView.setPadding(ScreenUtil.dip2px(6), ScreenUtil.dip2px(1), ScreenUtil.dip2px(6), ScreenUtil.dip2px(3));
                    holder.tagsLayout.addView(textView);
                }
            } else {
                holder.tagsLayout.setVisibility(GONE);
            }
        }
    }

}
