/*
 * Binds one customer evaluation row: avatar, reviewer name, service date, star rating, order type,
 * comment text, an optional guide reply and up to four photo thumbnails. bind stores the context
 * first, because showPhotos and the thumbnail click handlers use it to load images and start
 * GuideGalleryActivity. Photo slots are hidden on every bind, then sized to a quarter of the
 * screen width less 48dp and shown one per picture. Tapping a thumbnail opens the gallery at that
 * picture's index.
 */
package com.evnevex.guide.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.GuideGalleryActivity;
import com.evnevex.guide.data.entity.AssessmentType;
import com.evnevex.guide.data.entity.Evaluate;
import com.evnevex.guide.widget.RatingBar;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DateHelper;
import app.util.ImageLoader;
import app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class EvaluateViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.item_evaluate_img)
    public ImageView avatar;
    @ViewInject(R.id.evaluate_item_title)
    public TextView title;
    @ViewInject(R.id.evaluate_item_finish_date)
    public TextView finishDate;
    @ViewInject(R.id.evaluate_item_ratingBar)
    public RatingBar ratingBar;
    @ViewInject(R.id.evaluate_item_label)
    public TextView label;
    @ViewInject(R.id.evaluate_item_content)
    public TextView content;
    @ViewInject(R.id.evaluate_item_content_back_layout)
    RelativeLayout contentBackLayout;
    @ViewInject(R.id.evaluate_item_content_back)
    public TextView contentBack;
    @ViewInject(R.id.item_evaluate_line)
    public View line;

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
    TextView photo4Txt;

    /**
     * Set only by bind and read by showPhotos and openGallery, so bind must run before either of
     * them is used.
     */
    Context context;

    public EvaluateViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }

    public void bind(Context context, Evaluate evaluate, boolean hideLine) {
        this.context = context;
        // The avatar's layout width is used for both sides of the resized image request, so the
        // request matches the view's declared width.
        int size = avatar.getLayoutParams().width;
        ImageLoader.loadImageWithPlaceholderRes(context, avatar, ImageUtils.resizeOssUrl(size, size, evaluate.getAvatar()), R.mipmap.mine_head_default);
        title.setText(evaluate.getFromUname());
        finishDate.setText(DateHelper.formatDateToChinese(evaluate.getServiceTime()) + " 出行");

        // The rating is rounded down to whole stars, so a value of 4.7 shows 4 stars.
        ratingBar.setStar(((float) Math.floor(evaluate.getValue())));
        label.setText(evaluate.getOrderTypeName());

        String contentStr = evaluate.getContent();
        // When the reviewer wrote no text, the rating's integer part selects a stock phrase from
        // AssessmentType; for example, 4.7 looks up 4.
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = AssessmentType.getValueStr((int) evaluate.getValue());
        }
        content.setText(contentStr);

        if (!TextUtils.isEmpty(evaluate.getGuideReply())) {
            contentBackLayout.setVisibility(View.VISIBLE);
            contentBack.setText("回评：" + evaluate.getGuideReply());
        } else {
            contentBackLayout.setVisibility(View.GONE);
        }

        showPhotos(evaluate);
        // The caller decides whether the divider shows, since the holder does not know its own
        // position in the list.
        line.setVisibility(hideLine ? View.GONE : View.VISIBLE);
    }

    private void hidePhotos() {
        photo1.setVisibility(View.GONE);
        photo2.setVisibility(View.GONE);
        photo3.setVisibility(View.GONE);
        photo4Layout.setVisibility(View.GONE);
        photo4Txt.setVisibility(View.GONE);
    }

    private void showPhotos(final Evaluate evaluate) {
        // Hiding every slot first means a recycled row that once showed four photos shows none for
        // an evaluation with fewer or no pictures.
        hidePhotos();
        if (evaluate.getCommentPic() == null || evaluate.getCommentPic().size() <= 0) {
            return;
        }
        // Slot sizes are only applied when at least one picture exists. The returned size is also
        // used as the width and height of each image request.
        int size = resizePhotos();
        List<String> photoList = evaluate.getCommentPic();
        if (photoList.size() > 0) {
            String path1 = photoList.get(0);
            photo1.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, photo1, ImageUtils.resizeOssUrl(size, size, path1));
            setPhotoClickListener(photo1, evaluate, 0);
        }
        if (photoList.size() > 1) {
            String path1 = photoList.get(1);
            photo2.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, photo2, ImageUtils.resizeOssUrl(size, size, path1));
            setPhotoClickListener(photo2, evaluate, 1);
        }
        if (photoList.size() > 2) {
            String path1 = photoList.get(2);
            photo3.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, photo3, ImageUtils.resizeOssUrl(size, size, path1));
            setPhotoClickListener(photo3, evaluate, 2);
        }
        // The fourth picture loads into photo4, but the visibility is set on its wrapper
        // photo4Layout.
        if (photoList.size() > 3) {
            String path1 = photoList.get(3);
            photo4Layout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, photo4, ImageUtils.resizeOssUrl(size, size, path1));
            setPhotoClickListener(photo4, evaluate, 3);
        }

        // With more than four pictures, only four are shown and the fourth carries the total
        // count. For example, six pictures show the label "6图".
        if (photoList.size() > 4) {
            photo4Txt.setVisibility(View.VISIBLE);
            photo4Txt.setText(photoList.size() + "图");
        }
    }

    private void setPhotoClickListener(View view, final Evaluate evaluate, final int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery receives the list from getCommentPicL rather than the getCommentPic
                // list used for the thumbnails, at the same index.
                openGallery(evaluate.getCommentPicL(), index);
            }
        });
    }

    /**
     * Returns without starting anything for a null or empty list. Otherwise the list is cast to
     * ArrayList for putStringArrayListExtra, so it must be an ArrayList at runtime.
     */
    public void openGallery(List<String> pictures, int index) {
        if (pictures == null || pictures.size() < 1) {
            return;
        }
        Intent intent = new Intent(context, GuideGalleryActivity.class);
        intent.putExtra("index_key", index);
        intent.putStringArrayListExtra("photo_key", (ArrayList<String>) pictures);
        intent.putExtra("title_key", "查看照片");
        context.startActivity(intent);
    }

    private int resizePhotos() {
        // Four equal squares share the screen width less 48dp. For example, a 1080px screen at
        // density 3 gives (1080 - 144) / 4 = 234px per side.
        int size = (ScreenUtil.screenWidth - ScreenUtil.dip2px(48)) / 4;
        photo1.getLayoutParams().width = size;
        photo1.getLayoutParams().height = size;
        photo2.getLayoutParams().width = size;
        photo2.getLayoutParams().height = size;
        photo3.getLayoutParams().width = size;
        photo3.getLayoutParams().height = size;
        photo4.getLayoutParams().width = size;
        photo4.getLayoutParams().height = size;
        return size;
    }

}
