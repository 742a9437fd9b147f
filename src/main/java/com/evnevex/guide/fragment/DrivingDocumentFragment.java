/*
 * Collects the driving-licence part of a registration: the licence number, the first-issue and
 * expiry dates, and two photos. All of these are written into the shared GetRegisterCarInfo object
 * passed in the arguments. onCreateView sizes the photo frames from the screen width, wires the
 * number field, and then fills the form from that object. Click handlers open date pickers with
 * validation or the photo chooser, and onActivityResult uploads the chosen image before
 * showImageNew stores it in the slot picked earlier. The next button calls checkInfo and passes
 * the same object on to the listener as step 2.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.bean.GetRegisterCarInfo;
import com.evnevex.tools.Logger;

import app.util.DatePickerDialog;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImagePicker;
import app.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class DrivingDocumentFragment extends RegisterFragment {
    @ViewInject(R.id.setting_service_car_info_layout)
    RelativeLayout buttonNext;
    @ViewInject(R.id.drivice_document_toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.step1)
    View step1;
    @ViewInject(R.id.step2)
    View step2;
    @ViewInject(R.id.step3)
    View step3;
    @ViewInject(R.id.img1_layout)
    FrameLayout img1_layout;
    @ViewInject(R.id.img2_layout)
    FrameLayout img2_layout;
    /**
     * Starting sizes only; setAllPicBound and the layout setters replace them with values scaled
     * from the screen width.
     */
    int widthPic = 320;
    int heightPic = 213;
    int widthPicLayout = 350;
    int heightPicLayout = 270;
    @ViewInject(R.id.image1)
    ImageView image1;
    @ViewInject(R.id.image2)
    ImageView image2;

    @ViewInject(R.id.drvier_license_get_date)
    RelativeLayout drvier_license_get_date;
    @ViewInject(R.id.drvier_license_get_date_edit)
    TextView drvier_license_get_date_edit;
    @ViewInject(R.id.drvier_license_out_of_date)
    RelativeLayout drvier_license_out_of_date;
    @ViewInject(R.id.drvier_license_out_of_date_edit)
    TextView drvier_license_out_of_date_edit;
    @ViewInject(R.id.driver_license_number)
    EditText driver_license_number;
    /**
     * Copies of the form values; getRegisterCarInfo receives the same values and is what checkInfo
     * and the listener use.
     */
    String chooseNo = "";
    String chooseDate1 = "";
    String chooseDate2 = "";
    String imageUrl1 = "";
    String imageUrl2 = "";
    @ViewInject(R.id.camra1_layout)
    RelativeLayout camra1_layout;
    @ViewInject(R.id.camra2_layout)
    RelativeLayout camra2_layout;

    /**
     * Shared registration model, taken from the "registerCarInfo" argument; initData, checkInfo
     * and the date callbacks dereference it without a null check, so the arguments must carry it.
     */
    GetRegisterCarInfo getRegisterCarInfo;

    public DrivingDocumentFragment() {
    }

    /**
     * Callers pass a bundle holding a serializable GetRegisterCarInfo under "registerCarInfo";
     * onCreate reads it back.
     */
    public static DrivingDocumentFragment newInstance(Bundle bundle) {
        DrivingDocumentFragment fragment = new DrivingDocumentFragment();
        fragment.setArguments(bundle);
        return fragment;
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
        View view = inflater.inflate(R.layout.drivice_document_layout, null);
        // Injection must come before any use of the annotated view fields; setAllPicBound and
        // initData below both read them.
        ViewInjector.getInstance().inject(this, view);
        uploadImgUtils = new ImagePicker(getContext(), inflater);
        setAllPicBound();
        getActivity().setTitle(getResources().getString(R.string.setting_service_car));
        ((BasicActivity) getActivity()).setSupportActionBar(toolbar);
        ((BasicActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // The step bar marks step 1 as current and greys out steps 2 and 3.
        step1.setBackgroundColor(getResources().getColor(R.color.order_info_toolbar_label_daily));
        step2.setBackgroundColor(getResources().getColor(R.color.color_e6e6e6));
        step3.setBackgroundColor(getResources().getColor(R.color.color_e6e6e6));
        // The cursor is shown only after a tap on the field; every click routed through onClick
        // hides it again.
        driver_license_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driver_license_number.setCursorVisible(true);
            }
        });
        driver_license_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit writes the trimmed text to both chooseNo and the model, so checkInfo
                // sees the latest number without a separate save step.
                if (getRegisterCarInfo != null) {
                    getRegisterCarInfo.drivingLicenceNo = DrivingDocumentFragment.this.chooseNo = driver_license_number.getText().toString().trim();
                }
            }
        });
        initData();
        return view;
    }

    @Event(value = {R.id.drvier_license_get_date,R.id.drvier_license_out_of_date,R.id.setting_service_car_info_layout,R.id.image1,R.id.image2})
    private void onClick(View view) {
     // Runs for every routed click, so leaving the number field by any of these buttons hides its
     // cursor.
     driver_license_number.setCursorVisible(false);
        switch (view.getId()) {
            case R.id.drvier_license_get_date:
                ((BasicActivity) getActivity()).collapseSoftInputMethod(driver_license_number);
                // The picker opens on the date already shown, or on a default when the field is
                // empty.
                chooseDate1 = drvier_license_get_date_edit.getText().toString();
                if (TextUtils.isEmpty(chooseDate1)){
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    // Default is today's month and day two years back; Calendar.MONTH is 0-based,
                    // hence the +1, and the parts are not zero-padded.
                    chooseDate1 = calendar.get(Calendar.YEAR)-2+"-"+month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(getContext(), chooseDate1,"1", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String chooseDates) {
                        Date date1  = new Date();
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            date1 = sdf.parse(chooseDates);
                        }catch (Exception e){}
                        // A licence issued less than a year before today is rejected with a toast,
                        // and the field and model keep their old value.
                        boolean issuedTooRecently = DatePickerDialog.lessThanOneYearApart(date1,new Date());
                        if (issuedTooRecently){
                            Toast.makeText(HBCApplication.instance, "你的驾龄不符合标准，示例平台要求驾龄为1年以上", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        drvier_license_get_date_edit.setText(chooseDates);
                        // Only an accepted date reaches the field, chooseDate1 and driveStart.
                        DrivingDocumentFragment.this.getRegisterCarInfo.driveStart = DrivingDocumentFragment.this.chooseDate1 = chooseDates;
                    }
                });
                break;
            case R.id.drvier_license_out_of_date:
                ((BasicActivity) getActivity()).collapseSoftInputMethod(driver_license_number);
                if (drvier_license_get_date_edit.getText().toString() == null){
                    Toast.makeText(HBCApplication.instance, "请先选择驾驶证件的初次申领日期", Toast.LENGTH_SHORT).show();
                }
                // Same pattern as the issue date, but the default is one year ahead of today.
                chooseDate2 = drvier_license_out_of_date_edit.getText().toString();
                if (TextUtils.isEmpty(chooseDate2)){
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    chooseDate2 = (calendar.get(Calendar.YEAR)+1) + "-"+month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(getContext(), chooseDate2,"2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String chooseDate) {
                        Date date2 = new Date();
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            date2 = sdf.parse(chooseDate);
                        }catch (Exception e){}
                        // An expiry less than a month from now is rejected; otherwise the date
                        // goes to the field, chooseDate2 and drivingLicenceDate.
                        boolean expiresTooSoon = DatePickerDialog.lessThanOneMonthApart(new Date(),date2);
                        if (expiresTooSoon){
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。示例平台要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        drvier_license_out_of_date_edit.setText(chooseDate);
                        DrivingDocumentFragment.this.getRegisterCarInfo.drivingLicenceDate = DrivingDocumentFragment.this.chooseDate2 = chooseDate;
                    }
                });
                break;
            case R.id.setting_service_car_info_layout:
                // Nothing happens without a listener; with one, a failed checkInfo stops here
                // after its toast.
                if (mListener != null) {
                    if (!checkInfo()) {
                        return;
                    }
                    if (mListener != null) {
                        // Hands the filled model on with code 2, the index of the next
                        // registration step.
                        mListener.onFragmentInteraction(2, getRegisterCarInfo);
                    }
                }
                break;
            case R.id.image1:
                ((BasicActivity) getActivity()).collapseSoftInputMethod(driver_license_number);
                // The picker's request code records which photo slot (1 = licence, 2 = holding the
                // licence) the result belongs to; showImageNew reads it back after the upload.
                uploadImgUtils.setRequestCode(1);
                uploadImgUtils.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        // The camera choice requests CAMERA and the album choice requests
                        // WRITE_EXTERNAL_STORAGE through the inherited grantPermission.
                        grantPermission(DrivingDocumentFragment.this, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        grantPermission(DrivingDocumentFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.image2:
                ((BasicActivity) getActivity()).collapseSoftInputMethod(driver_license_number);
                uploadImgUtils.setRequestCode(2);
                uploadImgUtils.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        grantPermission(DrivingDocumentFragment.this, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        grantPermission(DrivingDocumentFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://相机拍照
                // Any result other than RESULT_OK only logs a cancel.
                if (resultCode == Activity.RESULT_OK) {
                    // The camera photo is read from the app's external "image" files directory
                    // under the inherited cameraPhotoName.
                    String imgPath = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + cameraPhotoName;
                    uploadImgUtils.uploadFile(new ImagePicker.UploadCallback(){
                        @Override
                        public void onUploaded(String imageUrl, String pictureKey) {
                            Logger.info(imageUrl+"--"+pictureKey);
                            showImageNew(imageUrl, pictureKey);
                        }
                    }, imgPath, 50);
                } else {
                    Logger.debug("取消拍照");
                }
                break;
            case 2://选择照片
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image is decoded from its content URI into a bitmap, then saved
                    // and uploaded under a new key.
                    Uri uri = data.getData();
                    ContentResolver cr = getActivity().getContentResolver();
                    try (InputStream in = cr.openInputStream(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // An undecodable image returns early, which also skips the
                        // super.onActivityResult call at the end.
                        if (bitmap == null) {
                            return;
                        }
                        // The key is the current millisecond time plus "pic.jpg", so picks made in
                        // different milliseconds get distinct names.
                        String keyName = System.currentTimeMillis() + "pic.jpg";
                        uploadImgUtils.saveAndUpload(getContext(), bitmap, new ImagePicker.UploadCallback(){
                            @Override
                            public void onUploaded(String imageUrl, String pictureKey) {
                                Logger.info(imageUrl+"--"+pictureKey);
                                showImageNew(imageUrl, pictureKey);
                            }
                        }, keyName, 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("取消选择照片");
                }
                break;
        }
        // Called for every request code, after the local handling, except on the early return
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Upload callback: shows the uploaded picture in the slot named by the picker's request code
     * and hides that slot's camera overlay.
     */
    private void showImageNew(String imageUrl, String pictureKey) {
        switch (uploadImgUtils.getRequestCode()) {
            case 1:
                imageUrl1 = imageUrl;
                uploadImgUtils.showImage(image1, pictureKey);
                camra1_layout.setVisibility(View.GONE);
                // Slot 1 fills drivingLicenceSrc and page1_1, and slot 2 fills identityDrivingSrc
                // and page1_2; checkInfo and initData accept either the URL or the key of a pair.
                getRegisterCarInfo.drivingLicenceSrc = imageUrl;
                getRegisterCarInfo.page1_1 = pictureKey;
                break;
            case 2:
                imageUrl2 = imageUrl;
                uploadImgUtils.showImage(image2, pictureKey);
                camra2_layout.setVisibility(View.GONE);
                getRegisterCarInfo.identityDrivingSrc = imageUrl;
                getRegisterCarInfo.page1_2 = pictureKey;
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

    /**
     * The toolbar's home arrow acts like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Centres the first photo inside its frame at the given pixel size.
     */
    private void setOtherImageBound1(ImageView imageView, int picwidth, int picheight) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(picwidth, picheight);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
    }
    /**
     * Centres the second photo horizontally with a 10dp top and 32dp bottom margin instead of full
     * centring.
     */
    private void setOtherImageBound2(ImageView imageView,int picwidth,int picheight) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(picwidth,picheight);
        layoutParams.setMargins(0,DeviceInfo.dpToPx(getContext(),10),0,DeviceInfo.dpToPx(getContext(),32));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
    }

    private void setOtherImage1Layout() {
        // The frame takes 350/375 of the screen width, with the multiplication done first so
        // integer division loses little; for example, a 1080 px screen gives 378000/375 = 1008 px.
        widthPicLayout = DeviceInfo.getScreenWidth(getContext()) * 350/375;
        // Height keeps the 270:350 ratio, so 1008 * 270 / 350 = 777 px after truncation.
        heightPicLayout = widthPicLayout * 270/350;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPicLayout,heightPicLayout);
        layoutParams.setMargins(0,DeviceInfo.dpToPx(getContext(),20),0,0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        img1_layout.setLayoutParams(layoutParams);
    }

    private void setOtherImage2Layout() {
        widthPicLayout = DeviceInfo.getScreenWidth(getContext()) * 350/375;
        heightPicLayout = widthPicLayout * 270/350;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPicLayout,heightPicLayout);
        layoutParams.setMargins(0,DeviceInfo.dpToPx(getContext(),10),0,DeviceInfo.dpToPx(getContext(),30));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        img2_layout.setLayoutParams(layoutParams);
    }

    private void setAllPicBound() {
        // Photos take 320/375 of the screen width with a 4:3 ratio; for example, 1080 px gives 921
        // px wide and 921 * 3 / 4 = 690 px high.
        widthPic = DeviceInfo.getScreenWidth(getContext()) * 320/375;
        heightPic = widthPic * 3/4;
        setOtherImageBound1(image1,widthPic,heightPic);
        setOtherImageBound2(image2,widthPic,heightPic);
        setOtherImage1Layout();
        setOtherImage2Layout();
    }

    /**
     * Puts the model's saved values back into the form, for example when the user returns to this
     * step.
     */
    private void initData() {
        driver_license_number.setText(getRegisterCarInfo.drivingLicenceNo);
        drvier_license_get_date_edit.setText(getRegisterCarInfo.driveStart);
        drvier_license_out_of_date_edit.setText(getRegisterCarInfo.drivingLicenceDate);
        // Relies on setAllPicBound having run first: these layout sizes are the dimensions
        // requested through resizeOssUrl.
        int image1w = image1.getLayoutParams().width;
        int image1h = image1.getLayoutParams().height;
        // The stored key takes priority over the URL; either one hides the camera overlay so the
        // loaded picture shows.
        if (getRegisterCarInfo.page1_1 != null){
            ImageLoader.loadImage(getContext(), image1
                    ,ImageUtils.resizeOssUrl(image1w,image1h,getRegisterCarInfo.page1_1));
            camra1_layout.setVisibility(View.GONE);
        }else if(getRegisterCarInfo.drivingLicenceSrc != null){
            ImageLoader.loadImage(getContext(), image1
                    ,ImageUtils.resizeOssUrl(image1w,image1h,getRegisterCarInfo.drivingLicenceSrc));
            camra1_layout.setVisibility(View.GONE);
        }
        if (getRegisterCarInfo.page1_2 != null){
            ImageLoader.loadImage(getContext(), image2
                    ,ImageUtils.resizeOssUrl(image1w,image1h,getRegisterCarInfo.page1_2));
            camra2_layout.setVisibility(View.GONE);
        }else if(getRegisterCarInfo.identityDrivingSrc != null){
            ImageLoader.loadImage(getContext(), image2
                    ,ImageUtils.resizeOssUrl(image1w,image1h,getRegisterCarInfo.identityDrivingSrc));
            camra2_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks fields in form order and stops at the first gap with a toast, so the user sees one
     * message at a time.
     */
    private boolean checkInfo(){
        if (TextUtils.isEmpty(getRegisterCarInfo.drivingLicenceNo)){
            Toast.makeText(HBCApplication.instance, "请填写驾驶证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getRegisterCarInfo.driveStart)){
            Toast.makeText(HBCApplication.instance, "请选择驾驶证初次申领日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getRegisterCarInfo.drivingLicenceDate)){
            Toast.makeText(HBCApplication.instance, "请选择驾驶证有效期", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A photo counts as present when either its key or its URL is set.
        if (TextUtils.isEmpty(getRegisterCarInfo.page1_1) && TextUtils.isEmpty(getRegisterCarInfo.drivingLicenceSrc)){
            Toast.makeText(HBCApplication.instance, "请上传驾驶证照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getRegisterCarInfo.page1_2) && TextUtils.isEmpty(getRegisterCarInfo.identityDrivingSrc)){
            Toast.makeText(HBCApplication.instance, "请上传手持驾驶证照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
