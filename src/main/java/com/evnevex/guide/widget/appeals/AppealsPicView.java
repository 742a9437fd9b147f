/*
 * One tile of the complaint form, showing an order's voucher picture. bind chooses a read-only
 * mode, which shows an uploaded image from its URL and opens a viewer on tap, or an editable mode,
 * which shows a demo image and hint until a local photo exists. In editable mode a container tap
 * asks the hosting AppealsActivity to pick or reopen a picture. setPic takes a file path, fills
 * the bean's time and place, and uploads the file. On success it records the path and URL on the
 * shared bean and redraws.
 */
package com.evnevex.guide.widget.appeals;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.AppealsActivity;
import com.evnevex.guide.activity.OrderUploadPictureActivity;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;

import app.util.DateHelper;
import app.util.DeviceInfo;
import app.util.ErrorDialogHandler;
import app.util.ImageLoader;
import app.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AppealsPicView extends RelativeLayout {

    @ViewInject(R.id.appeals_pic_image)
    ImageView picImage;

    @ViewInject(R.id.appeals_pic_take_select)
    ImageView selectIcon;

    @ViewInject(R.id.appeals_pic_intro)
    TextView introText;

    @ViewInject(R.id.appeals_pic_desc)
    TextView descText;

    @ViewInject(R.id.appeals_pic_location)
    TextView locationText;

    // 选择时用到的activity
    AppealsActivity activity;
    // 图片相关数据
    OrderVoucherPicsBean bean;

    /**
     * True when bound in read-only mode; container clicks are then ignored.
     */
    boolean uploaded;
    // 图片宽度
    int picWidth;
    // 图片高度
    int picHeight;


    public AppealsPicView(Context context) {
        this(context, null);
    }

    public AppealsPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.appeals_pic_layout, this);
        ViewInjector.getInstance().inject(this, view);

        // 初始化图片宽高
        picWidth = (int) (0.333f * DeviceInfo.getScreenWidth(getContext()));
        // One third of the screen width in a 4:3 shape: on a 1080-pixel screen the width is 359
        // and the height 359*90/120 = 269 after integer truncation.
        picHeight = picWidth * 90 / 120;
        picImage.getLayoutParams().width = picWidth;
        picImage.getLayoutParams().height = picHeight;

    }

    /**
     * bean must be non-null, since both modes read it directly. In read-only mode an empty URL
     * hides the whole tile instead of showing a placeholder.
     */
    public void bind(final AppealsActivity activity, final OrderVoucherPicsBean bean, boolean uploaded) {
        this.activity = activity;
        this.bean = bean;
        this.uploaded = uploaded;
        if (uploaded) {
            if (!TextUtils.isEmpty(bean.getUrl())) {
                introText.setVisibility(GONE);
                selectIcon.setVisibility(GONE);
                showCreateTime();
                showAddress();
                // 加载图片
                ImageLoader.loadImage(HBCApplication.instance, picImage, ImageUtils.resizeOssUrl(picWidth, picHeight, bean.getUrl()));
                // A tap opens the picture viewer with a one-element list holding this bean.
                picImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, OrderUploadPictureActivity.class);
                        ArrayList<OrderVoucherPicsBean> orderVoucherPicsBeens = new ArrayList<>();
                        orderVoucherPicsBeens.add(bean);
                        intent.putParcelableArrayListExtra("key_order_upload_pciture_infos", orderVoucherPicsBeens);
                        activity.startActivity(intent);
                    }
                });
            } else {
                setVisibility(GONE);
            }

        } else {
            refreshPicView();

        }

    }

    /**
     * xUtils binds this handler during the constructor's inject call; the id check ignores calls
     * from any other view.
     */
    @Event(R.id.appeals_pic_container)
    private void onClick(View view) {
        if (view.getId() != R.id.appeals_pic_container) {
            return;
        }
        if (uploaded || activity == null) {
            return;
        }

        // With no local picture the activity picks one; otherwise it reopens the chosen picture.
        // Either way this tile is passed as the target.
        if (TextUtils.isEmpty(bean.getLocalPicPath())) {
            activity.pickPicture(this);
        } else {
            activity.openUploadPicture(this);
        }
    }


    /**
     * Redraws the editable state from the bean alone, so it can run again after an upload or a
     * bean swap. An empty local path restores the demo image and hint; any other path shows the
     * file at tile size with its shoot time and place.
     */
    private void refreshPicView() {
        if (TextUtils.isEmpty(bean.getLocalPicPath())) {
            // 设置默认
            // 显示默认的引导
            introText.setVisibility(VISIBLE);
            introText.setText(bean.getName());
            // 点击图标显示
            selectIcon.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(bean.getDemoUrl())) {
                ImageLoader.loadImage(HBCApplication.instance, picImage, ImageUtils.resizeOssUrl(picWidth, picHeight, bean.getDemoUrl()));
            }
        } else {
            // 设置为非默认
            // 隐藏默认的引导
            introText.setVisibility(GONE);
            // 点击图标隐藏（选中状态）
            selectIcon.setVisibility(GONE);
            ImageLoader.loadFileResized(HBCApplication.instance, picImage, new File(bean.getLocalPicPath()), picWidth, picHeight);
            // 显示图片拍摄时间
            showShootTime();
            // 显示图片拍摄位置
            showAddress();


        }


    }

    private void showShootTime() {
        if (!TextUtils.isEmpty(bean.getShowTime())) {
            descText.setVisibility(VISIBLE);
            // A time without the 年 marker is converted and written back into the bean, so later
            // redraws skip the conversion.
            if (!bean.getShowTime().contains("年")) {
                bean.setShowTime(DateHelper.colonDateTimeToChinese(bean.getShowTime()));
            }
            String showTimeText = "拍摄时间：" + bean.getShowTime();
            descText.setText(showTimeText);
        } else {
            descText.setVisibility(GONE);

        }

    }

    /**
     * Read-only mode uses the server creation time, not the stored shoot time, under the same
     * label.
     */
    private void showCreateTime() {
        if (!TextUtils.isEmpty(bean.getCreateTime())) {
            descText.setVisibility(VISIBLE);
            String showTimeText = "拍摄时间：" + DateHelper.formatDateTimeToChinese(bean.getCreateTime());
            descText.setText(showTimeText);
        } else {
            descText.setVisibility(GONE);
        }
    }

    /**
     * 显示图片拍摄位置
     */
    public void showAddress() {
        if (!TextUtils.isEmpty(bean.getAddress())) {
            locationText.setVisibility(VISIBLE);
            String showTimeText = "拍摄地点：" + bean.getAddress();
            locationText.setText(showTimeText);
        } else {
            locationText.setVisibility(GONE);
        }
    }


    /**
     * 记录选择的图片并上传
     */
    public void setPic(String picPath) {
        com.evnevex.tools.Logger.log("选择的图片地址为：" + picPath);
        setPictureToCurrentData(picPath);

    }


    /**
     * With a null bean, picking a picture does nothing: no attributes are recorded and nothing is
     * uploaded.
     */
    private void setPictureToCurrentData(String picPath) {
        if (bean != null) {
            // 将时间、地址等判断数据添加进去
            OrderVoucherPicsBean.setAttrs(bean, picPath, HBCApplication.instance);
            // 上传
            uploadPicture(picPath);
        }
    }


    private void uploadPicture(final String filePath) {
        File file = new File(filePath);
        // The bean gets its local path and URL only in onSuccess, so a failed upload keeps the
        // earlier tile and shows a network error dialog.
        new ImageUploader(activity, file.getPath(), new UploadCallback() {
            @Override
            public void onSuccess(String imgPath, String imgUrl) {
                bean.setLocalPicPath(filePath);
                bean.setUrl(imgUrl);
                refreshPicView();
            }

            @Override
            public void onNetworkError(APIException apiException) {
                ErrorDialogHandler.showNetworkError(activity, apiException);
            }
        }, 50);

    }


    public OrderVoucherPicsBean getOrderVoucherPicsBean() {
        return bean;
    }

    /**
     * setPic runs with the new bean's own local path and starts an upload of that file. The tile
     * then redraws from the new bean at once, without waiting for the upload.
     */
    public void setOrderVoucherPicsBean(OrderVoucherPicsBean orderVoucherPicsBean) {
        bean = orderVoucherPicsBean;
        setPic(bean.getLocalPicPath());
        refreshPicView();



    }


}
