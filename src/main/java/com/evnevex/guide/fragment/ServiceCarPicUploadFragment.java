/*
 * Runs the car-photo step of a registration flow: five image slots, each filled from the camera or
 * the album, uploaded through an ImagePicker and recorded on the GetRegisterCarInfo passed in the
 * arguments. Tapping a slot stores its number in the picker (showImg) and opens the chooser. The
 * camera or album result arrives in onActivityResult, which uploads the file, and the upload
 * callback uses the stored slot number in showImageNew to fill the matching image and fields.
 * onCreateView must size the views in setAllPicBound before initData, which reads img1's size to
 * load previews. Finish proceeds only once checkInfo finds all five slots filled.
 */
package com.evnevex.guide.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.bean.GetRegisterCarInfo;
import com.evnevex.tools.Logger;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImagePicker;
import app.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Uses uploadImgUtils, cameraPhotoName, mListener and grantPermission, which are not declared here
 * and come from its superclasses.
 */
public class ServiceCarPicUploadFragment extends RegisterFragment {

    /**
     * Shared registration state read from the arguments in onCreate. For slots 1 to 5 this
     * fragment writes carPhotoN (the uploaded URL) and page3_N (the local path), and both preview
     * loading and the completeness check treat either one as filling a slot.
     */
    GetRegisterCarInfo getRegisterCarInfo;

    @ViewInject(R.id.finish_upload)
    RelativeLayout finish;

    @ViewInject(R.id.service_car_pic_upload_toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.img1)
    ImageView img1;

    @ViewInject(R.id.img2)
    ImageView img2;

    @ViewInject(R.id.img3)
    ImageView img3;

    @ViewInject(R.id.img4)
    ImageView img4;

    @ViewInject(R.id.img5)
    ImageView img5;

    @ViewInject(R.id.img1_layout)
    FrameLayout img1_layout;

    @ViewInject(R.id.img2_layout)
    FrameLayout img2_layout;

    @ViewInject(R.id.img3_layout)
    FrameLayout img3_layout;

    @ViewInject(R.id.img4_layout)
    FrameLayout img4_layout;

    @ViewInject(R.id.img5_layout)
    FrameLayout img5_layout;

    @ViewInject(R.id.step1)
    View step1;

    @ViewInject(R.id.step1_view)
    View step1_view;

    @ViewInject(R.id.step2)
    View step2;

    @ViewInject(R.id.step3)
    View step3;

    /**
     * Camera overlays, one per slot; each is hidden once its slot has a photo, whether loaded in
     * initData or set after an upload.
     */
    @ViewInject(R.id.camra1_layout)
    RelativeLayout camra1_layout;

    @ViewInject(R.id.camra2_layout)
    RelativeLayout camra2_layout;

    @ViewInject(R.id.camra3_layout)
    RelativeLayout camra3_layout;

    @ViewInject(R.id.camra4_layout)
    RelativeLayout camra4_layout;

    @ViewInject(R.id.camra5_layout)
    RelativeLayout camra5_layout;

    /**
     * Per-slot copies of the uploaded URLs, assigned together with carPhotoN in showImageNew;
     * checkInfo reads the info object, not these.
     */
    String imageUrl1 = "";
    String imageUrl2 = "";
    String imageUrl3 = "";
    String imageUrl4 = "";
    String imageUrl5 = "";
    /**
     * Defaults only; setAllPicBound recomputes all four from the screen width before any view is
     * sized.
     */
    int widthPic = 320;
    int heightPic = 238;
    int widthPicLayout = 350;
    int heightPicLayout = 270;

    /**
     * The bundle should carry a GetRegisterCarInfo under the key registerCarInfo, because onCreate
     * reads it from there and the view setup dereferences it.
     */
    public static ServiceCarPicUploadFragment newInstance(Bundle bundle) {
        ServiceCarPicUploadFragment fragment = new ServiceCarPicUploadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ServiceCarPicUploadFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getRegisterCarInfo = (GetRegisterCarInfo) getArguments().getSerializable("registerCarInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.service_car_pic_upload_layout, null);
        // One picker per view, shared by showImg, onActivityResult and showImageNew; it also holds
        // the slot number between the tap and the upload result.
        uploadImgUtils = new ImagePicker(getContext(),inflater);

        ViewInjector.getInstance().inject(ServiceCarPicUploadFragment.this, view);

        // Must run before initData, which reads the sizes set here from img1's layout params.
        setAllPicBound();
        getActivity().setTitle(getResources().getString(R.string.setting_service_car));
        ((BasicActivity) getActivity()).setSupportActionBar(toolbar);
        ((BasicActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Needed so onOptionsItemSelected receives the toolbar's home item.
        this.setHasOptionsMenu(true);

        step1.setBackgroundColor(getResources().getColor(R.color.order_info_toolbar_label_daily));
        step2.setBackgroundColor(getResources().getColor(R.color.order_info_toolbar_label_daily));
        step3.setBackgroundColor(getResources().getColor(R.color.order_info_toolbar_label_daily));

        initData();

        // When gotoCarInfo is set, the first step indicator and its view are hidden, so only the
        // later steps show.
        if (getRegisterCarInfo.gotoCarInfo == true) {
            step1.setVisibility(View.GONE);
            step1_view.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Bound by the xUtils Event annotation to the finish button and the five images. Each image
     * passes its slot number, 1 to 5, to showImg. Finish hands the info to the listener with code
     * 4, but only when checkInfo passes and a listener is attached.
     */
    @Event(value = {R.id.finish_upload, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish_upload:
                if (checkInfo() && mListener != null) {
                    mListener.onFragmentInteraction(4, getRegisterCarInfo);
                }
                break;
            case R.id.img1:
                showImg(1);
                break;
            case R.id.img2:
                showImg(2);
                break;
            case R.id.img3:
                showImg(3);
                break;
            case R.id.img4:
                showImg(4);
                break;
            case R.id.img5:
                showImg(5);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:// 拍照
                if (resultCode == Activity.RESULT_OK) {

                    // The camera picture is read from a fixed path: the app's external files
                    // directory named image, plus cameraPhotoName.
                    String photoUrl = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + cameraPhotoName;
                    // Uploads that file with the argument 70. The callback gives the remote URL
                    // and the local path, and showImageNew applies them to the current slot.
                    uploadImgUtils.uploadFile(new ImagePicker.UploadCallback() {
                                                  @Override
                                                  public void onUploaded(String imgUrl, String imgPath) {
                                                      Logger.debug(imgUrl + "--" + imgPath);
                                                      showImageNew(imgUrl, imgPath);
                                                  }
                                              }
                            , photoUrl
                            , 70);
                } else{
                    Logger.warn("取消拍照");
                }
                break;
            case 2:// 本地相册
                if (resultCode == Activity.RESULT_OK) {
                    // The album returns a content URI. The picture is decoded into a bitmap and
                    // passed to saveAndUpload under a file name made of the current time in
                    // milliseconds followed by pic.jpg.
                    Uri uri = data.getData();
                    ContentResolver cr = getActivity().getContentResolver();
                    try (InputStream in = cr.openInputStream(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        uploadImgUtils.saveAndUpload(getContext()
                                , bitmap
                                , new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String imgUrl, String imgPath) {
                                Logger.debug(imgUrl + "--" + imgPath);
                                showImageNew(imgUrl, imgPath);
                            }
                        }
                                , System.currentTimeMillis() + "pic.jpg"
                                , 70);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else{
                    Logger.warn("取消选择照片");
                }
                break;
        }
        // Called after the switch, so the superclass still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes by the picker's stored slot number, not by the activity request code. For slot n it
     * stores the URL in carPhoton and imageUrln, shows the local file in imgn, hides that slot's
     * overlay and keeps the local path in page3_n so a later initData can show it again. A slot
     * number outside 1 to 5 changes nothing.
     */
    private void showImageNew(String imaUrl, String imgPath) {
        switch (uploadImgUtils.getRequestCode()) {
            case 1:
                getRegisterCarInfo.carPhoto1 =imageUrl1 = imaUrl;
                uploadImgUtils.showImage(img1, imgPath);
                camra1_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page3_1 = imgPath;
                break;
            case 2:
                getRegisterCarInfo.carPhoto2 = imageUrl2 = imaUrl;
                uploadImgUtils.showImage(img2, imgPath);
                camra2_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page3_2 = imgPath;
                break;
            case 3:
                getRegisterCarInfo.carPhoto3 = imageUrl3 = imaUrl;
                uploadImgUtils.showImage(img3, imgPath);
                camra3_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page3_3 = imgPath;
                break;
            case 4:
                getRegisterCarInfo.carPhoto4 = imageUrl4 = imaUrl;
                uploadImgUtils.showImage(img4, imgPath);
                camra4_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page3_4 = imgPath;
                break;
            case 5:
                getRegisterCarInfo.carPhoto5 = imageUrl5 = imaUrl;
                uploadImgUtils.showImage(img5, imgPath);
                camra5_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page3_5 = imgPath;
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as the system back press; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives an image a fixed pixel size, centred in its FrameLayout. The three image variants have
     * identical bodies and differ only in which slots call them.
     */
    private void setOtherImageBound1(ImageView imageView, int widthPic, int heightPic) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPic, heightPic);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
    }

    private void setOtherImageBound2(ImageView imageView, int widthPic, int heightPic) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPic, heightPic);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
    }

    private void setOtherImageBound3(ImageView imageView, int widthPic, int heightPic) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPic, heightPic);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes a slot frame, centres it horizontally and adds a 20 dp top margin, so the first slot
     * has more space above it than the others.
     */
    private void setOtherImageBound1Layout(FrameLayout frameLayout, int widthPic, int heightPic) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPic, heightPic);
        layoutParams.setMargins(0, DeviceInfo.dpToPx(getContext(), 20), 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Like the first-slot variant but with a 10 dp top margin; used for slots 2 to 4.
     */
    private void setOtherImageBound2Layout(FrameLayout frameLayout, int widthPic, int heightPic) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPic, heightPic);
        layoutParams.setMargins(0, DeviceInfo.dpToPx(getContext(), 10), 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Used for the last slot: a 10 dp top margin plus a 20 dp bottom margin.
     */
    private void setOtherImageBound3Layout(FrameLayout frameLayout, int widthPic, int heightPic) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPic, heightPic);
        layoutParams.setMargins(0, DeviceInfo.dpToPx(getContext(), 10), 0, DeviceInfo.dpToPx(getContext(), 20));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sizes everything as fractions of the screen width: images are 320/375 of it at 4:3, and
     * frames are 350/375 of it at 350:270. Multiplying before dividing keeps integer truncation to
     * one step. For a 1080 px screen, widthPic = 1080*320/375 = 921, heightPic = 921*3/4 = 690,
     * widthPicLayout = 1080*350/375 = 1008 and heightPicLayout = 1008*270/350 = 777.
     */
    private void setAllPicBound() {
        int screenW = DeviceInfo.getScreenWidth(getContext());
        widthPic = screenW*320/375;
        heightPic = widthPic*3/4;
        setOtherImageBound1(img1, widthPic, heightPic);
        setOtherImageBound2(img2, widthPic, heightPic);
        setOtherImageBound2(img3, widthPic, heightPic);
        setOtherImageBound2(img4, widthPic, heightPic);
        setOtherImageBound3(img5, widthPic, heightPic);

        widthPicLayout = screenW*350/375;
        heightPicLayout = widthPicLayout*270/350;
        setOtherImageBound1Layout(img1_layout, widthPicLayout, heightPicLayout);
        setOtherImageBound2Layout(img2_layout, widthPicLayout, heightPicLayout);
        setOtherImageBound2Layout(img3_layout, widthPicLayout, heightPicLayout);
        setOtherImageBound2Layout(img4_layout, widthPicLayout, heightPicLayout);
        setOtherImageBound3Layout(img5_layout, widthPicLayout, heightPicLayout);
    }

    //选择图片
    private void showImg(final int requestCode) {
        // Returns quietly while the picker hasn't been created, which is the case before
        // onCreateView.
        if (uploadImgUtils == null) {
            return;
        }
        // The slot is stored before the dialog opens because showImageNew reads it back when the
        // upload finishes.
        uploadImgUtils.setRequestCode(requestCode);
        // The camera choice asks for the camera permission and the album choice asks for
        // external-storage write, both through grantPermission; the picture itself arrives later
        // in onActivityResult.
        uploadImgUtils.showChooseDialog(new ImagePicker.ChooseListener() {
            @Override
            public void onCamera() {
                grantPermission(ServiceCarPicUploadFragment.this, Manifest.permission.CAMERA);
            }
            @Override
            public void onAlbum() {
                grantPermission(ServiceCarPicUploadFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * Restores previews for slots already filled in the info object. For each slot the local path
     * page3_n wins over the uploaded URL carPhoton, and either one loads the image at img1's size
     * and hides the overlay; a slot with neither keeps its overlay. One size serves all five
     * because setAllPicBound gave every image the same size.
     */
    private void initData() {

        int widthPic = img1.getLayoutParams().width;
        int heightPic = img1.getLayoutParams().height;
        if (getRegisterCarInfo.page3_1 != null) {
            ImageLoader.loadImage(getContext(), img1, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.page3_1));
            camra1_layout.setVisibility(View.GONE);
        } else {
            if (getRegisterCarInfo.carPhoto1 != null) {
                ImageLoader.loadImage(getContext(), img1, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.carPhoto1));
                camra1_layout.setVisibility(View.GONE);
            }
        }

        if (getRegisterCarInfo.page3_2 != null) {
            ImageLoader.loadImage(getContext(), img2, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.page3_2));
            camra2_layout.setVisibility(View.GONE);
        } else {
            if (getRegisterCarInfo.carPhoto2 != null) {
                ImageLoader.loadImage(getContext(), img2, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.carPhoto2));
                camra2_layout.setVisibility(View.GONE);
            }
        }
        if (getRegisterCarInfo.page3_3 != null) {
            ImageLoader.loadImage(getContext(), img3, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.page3_3));
            camra3_layout.setVisibility(View.GONE);
        } else {
            if (getRegisterCarInfo.carPhoto3 != null) {
                ImageLoader.loadImage(getContext(), img3, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.carPhoto3));
                camra3_layout.setVisibility(View.GONE);
            }
        }
        if (getRegisterCarInfo.page3_4 != null) {
            ImageLoader.loadImage(getContext(), img4, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.page3_4));
            camra4_layout.setVisibility(View.GONE);
        } else {
            if (getRegisterCarInfo.carPhoto4 != null) {
                ImageLoader.loadImage(getContext(), img4, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.carPhoto4));
                camra4_layout.setVisibility(View.GONE);
            }
        }
        if (getRegisterCarInfo.page3_5 != null) {
            ImageLoader.loadImage(getContext(), img5, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.page3_5));
            camra5_layout.setVisibility(View.GONE);
        } else {
            if (getRegisterCarInfo.carPhoto5 != null) {
                ImageLoader.loadImage(getContext(), img5, ImageUtils.resizeOssUrl(widthPic, heightPic, getRegisterCarInfo.carPhoto5));
                camra5_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks slots 1 to 5 in order, and a slot counts as filled when its uploaded URL or its local
     * path is non-empty. The first empty slot shows its own toast and returns false, so only one
     * message appears per tap.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(getRegisterCarInfo.carPhoto1) && TextUtils.isEmpty(getRegisterCarInfo.page3_1)) {
            Toast.makeText(HBCApplication.instance, "请上传车辆照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getRegisterCarInfo.carPhoto2) && TextUtils.isEmpty(getRegisterCarInfo.page3_2)) {
            Toast.makeText(HBCApplication.instance, "请上传车辆内乘坐区照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getRegisterCarInfo.carPhoto3) && TextUtils.isEmpty(getRegisterCarInfo.page3_3)) {
            Toast.makeText(HBCApplication.instance, "请上传后备箱照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getRegisterCarInfo.carPhoto4) && TextUtils.isEmpty(getRegisterCarInfo.page3_4)) {
            Toast.makeText(HBCApplication.instance, "请上传车内服务区照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getRegisterCarInfo.carPhoto5) && TextUtils.isEmpty(getRegisterCarInfo.page3_5)) {
            Toast.makeText(HBCApplication.instance, "请上传车后照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
