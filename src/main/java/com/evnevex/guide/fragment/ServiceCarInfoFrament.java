/*
 * Runs the car step of a registration form. The user picks who owns the car (self, another person
 * or an organization), the brand and model, the seat count, a production date, document validity
 * dates and a photo of each document. One GetRegisterCarInfo object, read from the fragment
 * arguments, is the shared state: every picker, text watcher and upload callback writes into it,
 * and initData and setBelongText read it back to refill the screen. A photo tap stores a slot code
 * from 1 to 14. onActivityResult receives the image, and showImageNew uses the stored slot code to
 * route the upload. A valid form goes to mListener with code 3.
 */
package com.evnevex.guide.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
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

import app.request.CarByBrandModelRequest;
import app.request.CarCardLabelRequest;
import app.util.DatePickerDialog;
import app.util.DeviceInfo;
import app.util.ImagePicker;
import app.util.ImageLoader;
import app.util.ImageUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.activity.BrandCarActivity;
import com.evnevex.guide.data.bean.CarSubInfo;
import com.evnevex.guide.data.bean.GetRegisterCarInfo;
import com.evnevex.guide.data.entity.CarModels;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import dialogs.DialogUtils;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import preference.UserPreferences;

/**
 * Implements DialogUtils.DialogListener so that the seat retry dialog, opened when the device is
 * offline or no seat options come back, can call onclick and ask for seats again.
 */
public class ServiceCarInfoFrament extends RegisterFragment implements DialogUtils.DialogListener {

    /**
     * These are fourteen placeholder overlays, numbered like the slot codes 1 to 14 that showImg
     * and showImageNew use. Each one is set to GONE once its slot shows an image, either freshly
     * uploaded in showImageNew or reloaded from the model in setBelongText. Nothing here makes a
     * placeholder visible again.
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
    @ViewInject(R.id.camra6_layout)
    RelativeLayout camra6_layout;
    @ViewInject(R.id.camra7_layout)
    RelativeLayout camra7_layout;
    @ViewInject(R.id.camra8_layout)
    RelativeLayout camra8_layout;
    @ViewInject(R.id.camra9_layout)
    RelativeLayout camra9_layout;
    @ViewInject(R.id.camra10_layout)
    RelativeLayout camra10_layout;
    @ViewInject(R.id.camra11_layout)
    RelativeLayout camra11_layout;
    @ViewInject(R.id.camra12_layout)
    RelativeLayout camra12_layout;
    @ViewInject(R.id.camra13_layout)
    RelativeLayout camra13_layout;
    @ViewInject(R.id.camra14_layout)
    RelativeLayout camra14_layout;
    /**
     * Brand and model come back from BrandCarActivity under request 100. brandName and modelName
     * are also refilled from the model by setPrivateData, and checkInfo reads them. brandId is
     * parsed into the model's carBrandId. The carId extra is only kept in this field; the model's
     * carId is taken from the seat choice instead.
     */
    String brandId = null;
    String brandName = null;
    String carId = null;
    String modelName = null;
    /**
     * Seat count of the chosen car, where 0 means none is chosen. It is parsed from a label such
     * as "7座" in the seat dialog, copied from the model in setPrivateData, and reset to 0 when a
     * new model is picked. checkInfo requires it to be above 0.
     */
    int carClass = 0;
    /**
     * Production date string. It is copied from the model, refreshed from the label text when the
     * picker opens, and overwritten by the picked date. checkInfo only requires it to be
     * non-empty.
     */
    String chooseDate1;
    /**
     * Seat labels such as "5座" for the current model's options. The list is cleared and rebuilt on
     * every seat response, and its order is the order of the response.
     */
    List<CharSequence> carSeats = new ArrayList<>();
    /**
     * Last seat response. It is kept only so its car list can be read while the labels and the
     * seat-to-car map are built.
     */
    CarModels carSeatModel;
    /**
     * Maps a seat number to the carId that offers it. If two entries in a response share a seat
     * number, the later put wins. The map is never cleared, so keys from an earlier model stay,
     * but only seat numbers in the current label list can be picked.
     */
    HashMap<Integer, Integer> mapCarSeats = new HashMap<>();
    @ViewInject(R.id.step2)
    View step2;
    @ViewInject(R.id.step3)
    View step3;

    /**
     * The registration model shared with the host. It is read from the arguments in onCreate,
     * written by every picker, watcher and upload callback, and handed to mListener on submit.
     * onCreateView and every handler dereference it, so the arguments must carry a
     * "registerCarInfo" entry.
     */
    GetRegisterCarInfo getRegisterCarInfo;

    @ViewInject(R.id.self)
    LinearLayout self;
    @ViewInject(R.id.others)
    LinearLayout others;
    @ViewInject(R.id.organization)
    LinearLayout organization;
    @ViewInject(R.id.belong_text)
    TextView belong_text;

    @ViewInject(R.id.car_info_logo)
    TextView car_info_logo;
    @ViewInject(R.id.tv_choose_car_seats)
    TextView tv_choose_car_seats;
    @ViewInject(R.id.product_date)
    TextView product_date;
    @ViewInject(R.id.step1)
    View step1;
    @ViewInject(R.id.step1_view)
    View step1_view;

    /**
     * Label names from the per-user label request. This stays null until that response arrives and
     * is cast from the response object.
     */
    CarSubInfo carSubInfo;

    //本人
    @ViewInject(R.id.car_info_license_text)
    EditText car_info_license_text;
    /**
     * Trimmed plate number. The plate text watcher keeps it in step with the model's carLicenceNo,
     * setPrivateData copies it from the model, and checkInfo requires it to be non-empty.
     */
    private String carLicenceNo;
    @ViewInject(R.id.driving_license)
    TextView driving_license;
    /**
     * Self-section validity dates. Each one takes its label text when its picker opens and the
     * picked date after a choice that passes the expiry check. checkInfo reads the driving licence
     * and insurance dates when belong_int is 1.
     */
    String selfDrivingLicense;
    @ViewInject(R.id.car_check_img)
    ImageView car_check_img;
    @ViewInject(R.id.car_info_car_check)
    TextView car_info_car_check;
    String selfCarInfoCarCheck;
    @ViewInject(R.id.car_insurance_img)
    ImageView car_insurance_img;
    @ViewInject(R.id.car_info_car_insurance)
    TextView car_info_car_insurance;
    String selfCarInfoCarInsurance;
    @ViewInject(R.id.car_info_operation_certificate)
    TextView car_info_operation_certificate;
    String selfCarInfoOperationCertificate;
    @ViewInject(R.id.driving_license_img)
    ImageView driving_license_img;
    @ViewInject(R.id.self_license_name)
    TextView self_license_name;
    @ViewInject(R.id.self_car_year_check_name)
    TextView self_car_year_check_name;
    @ViewInject(R.id.self_insurance_name)
    TextView self_insurance_name;
    @ViewInject(R.id.self_license_img)
    TextView self_license_img;
    @ViewInject(R.id.self_car_year_check_img)
    TextView self_car_year_check_img;
    @ViewInject(R.id.self_insurance_img)
    TextView self_insurance_img;
    @ViewInject(R.id.operation_certificate0)
    ImageView operation_certificate0;

    //其他
    @ViewInject(R.id.other_indentify_num_text)
    EditText other_indentify_num_text;
    /**
     * Mirrors for the other-person section. They are filled by setPrivateData, the identity-number
     * watcher and the date pickers, and checkInfo reads them when belong_int is 0.
     */
    private String otherCarOwnerIndentityNo;
    String otherIndentifyDate;
    String otherCarInfoDrivingLicense;
    String otherCarInfoCarCheck;
    String otherCarInfoCarInsurance;
    String otherCarInfoOperationCertificate;
    @ViewInject(R.id.other_car_info_driving_license)
    TextView other_car_info_driving_license;
    @ViewInject(R.id.other_car_year_check_img)
    TextView other_car_year_check_img;
    @ViewInject(R.id.other_service_car_info_car_check)
    TextView other_service_car_info_car_check;
    @ViewInject(R.id.other_car_year_check_name)
    TextView other_car_year_check_name;
    @ViewInject(R.id.other_insurance_img)
    TextView other_insurance_img;
    @ViewInject(R.id.other_car_info_car_insurance)
    TextView other_car_info_car_insurance;
    @ViewInject(R.id.other_insurance_name)
    TextView other_insurance_name;
    @ViewInject(R.id.other_car_info_operation_certificate)
    TextView other_car_info_operation_certificate;
    @ViewInject(R.id.other_identify_img)
    ImageView other_identify_img;
    @ViewInject(R.id.other_indentify_date)
    TextView other_indentify_date;
    @ViewInject(R.id.other_indentity)
    TextView other_indentity;
    @ViewInject(R.id.driving_license_img1)
    ImageView driving_license_img1;
    @ViewInject(R.id.car_check_img1)
    ImageView car_check_img1;
    @ViewInject(R.id.car_insurance_img1)
    ImageView car_insurance_img1;
    @ViewInject(R.id.operation_certificate)
    ImageView operation_certificate;
    @ViewInject(R.id.other_license_name)
    TextView other_license_name;
    @ViewInject(R.id.other_license_img)
    TextView other_license_img;


    //机构
    @ViewInject(R.id.car_info_institutional_documents_text)
    EditText car_info_institutional_documents_text;
    /**
     * Organization document name. It is written by its text watcher and by setPrivateData, and
     * checkInfo requires it to be non-empty when belong_int is 2.
     */
    private String organizationCarOwnerIndentityName;
    @ViewInject(R.id.car_info_institutional_num_text)
    EditText car_info_institutional_num_text;
    /**
     * Organization document number. Its watcher writes the same model field, carOwnerIndentityNo,
     * as the other-person identity number watcher.
     */
    private String organizationCarOwnerIndentityNo;

    @ViewInject(R.id.organization_car_info_institutional_date)
    TextView organization_car_info_institutional_date;
    /**
     * Organization-section validity dates. They use the same picker pattern as the other sections
     * but write to the same shared model date fields.
     */
    String organizationIndentifyDate;
    @ViewInject(R.id.organization_car_info_driving_license)
    TextView organization_car_info_driving_license;
    String organizationCarInfoDrivingLicense;
    @ViewInject(R.id.organization_car_info_car_check)
    TextView organization_car_info_car_check;
    String organizationCarInfoCarCheck;
    @ViewInject(R.id.organization_car_info_car_insurance)
    TextView organization_car_info_car_insurance;
    String organizationCarInfoCarInsurance;
    String organizationCarInfoOperationCertificate;
    @ViewInject(R.id.institutional_img)
    ImageView institutional_img;
    @ViewInject(R.id.driving_license_img2)
    ImageView driving_license_img2;
    @ViewInject(R.id.car_check_img2)
    ImageView car_check_img2;
    @ViewInject(R.id.car_insurance_img2)
    ImageView car_insurance_img2;
    @ViewInject(R.id.operation_certificate2)
    ImageView operation_certificate2;

    @ViewInject(R.id.organization_license_name)
    TextView organization_license_name;
    @ViewInject(R.id.organization_car_year_check_name)
    TextView organization_car_year_check_name;
    @ViewInject(R.id.organization_car_year_check_img)
    TextView organization_car_year_check_img;
    @ViewInject(R.id.organization_insurance_name)
    TextView organization_insurance_name;
    @ViewInject(R.id.organization_insurance_img)
    TextView organization_insurance_img;
    @ViewInject(R.id.organization_license_img)
    TextView organization_license_img;

    @ViewInject(R.id.organization_car_info_operation_certificate)
    TextView organization_car_info_operation_certificate;
    @ViewInject(R.id.service_car_info_toolbar)
    Toolbar toolbar;
    /**
     * Owner kind as stored in isOwn: 1 is self, 0 is another person, 2 is an organization, and -1
     * means not yet chosen or loaded. It decides which section setBelongVisable shows and which
     * block of checks checkInfo runs.
     */
    int belong_int = -1;
    /**
     * Identity document type for another person, from 1 to 5 as set by the type dialog (list
     * position plus one), or -1 until chosen. checkInfo requires it to be above 0.
     */
    int other_indentity_int = -1;
    /**
     * Photo size in a 375-unit-wide design. setAllPicBound rescales these values to the screen and
     * overwrites both fields in place, so the design values hold only for its first call on an
     * instance.
     */
    int widthPic = 320;
    int heightPic = 238;

    /**
     * Frame size around each photo in the same 375-unit design. setAllPicBound also overwrites
     * these fields in place.
     */
    int widthPicLayout = 350;
    int heightPicLayout = 270;
    /**
     * The fourteen frames that hold the photo views. setAllPicBound gives each one the scaled
     * frame size and vertical margins.
     */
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
    @ViewInject(R.id.img6_layout)
    FrameLayout img6_layout;
    @ViewInject(R.id.img7_layout)
    FrameLayout img7_layout;
    @ViewInject(R.id.img8_layout)
    FrameLayout img8_layout;
    @ViewInject(R.id.img9_layout)
    FrameLayout img9_layout;
    @ViewInject(R.id.img10_layout)
    FrameLayout img10_layout;
    @ViewInject(R.id.img11_layout)
    FrameLayout img11_layout;
    @ViewInject(R.id.img12_layout)
    FrameLayout img12_layout;
    @ViewInject(R.id.img13_layout)
    FrameLayout img13_layout;
    @ViewInject(R.id.img14_layout)
    FrameLayout img14_layout;
    /**
     * Uploaded image source for each slot from 1 to 14. These start as "" and may become null when
     * setPrivateData copies model fields. checkInfo tests them with TextUtils.isEmpty, which
     * treats null and "" alike.
     */
    String imageUrl1 = "";
    String imageUrl2 = "";
    String imageUrl3 = "";
    String imageUrl4 = "";
    String imageUrl5 = "";
    String imageUrl6 = "";
    String imageUrl7 = "";
    String imageUrl8 = "";
    String imageUrl9 = "";
    String imageUrl10 = "";
    String imageUrl11 = "";
    String imageUrl12 = "";
    String imageUrl13 = "";
    String imageUrl14 = "";


    /**
     * Attaches the given bundle as arguments. onCreate expects a serializable "registerCarInfo"
     * entry in it and an optional boolean "gotoCarInfo".
     */
    public static ServiceCarInfoFrament newInstance(Bundle bundle) {
        ServiceCarInfoFrament serviceCarInfoFrament = new ServiceCarInfoFrament();
        serviceCarInfoFrament.setArguments(bundle);
        return serviceCarInfoFrament;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the model stays null and onCreateView fails when it reads it, so this
        // branch is a precondition rather than an optional path.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            getRegisterCarInfo = (GetRegisterCarInfo) bundle.getSerializable("registerCarInfo");
            // The flag is copied onto the model so onCreateView can hide the first step marker. An
            // absent key reads as false.
            getRegisterCarInfo.gotoCarInfo = bundle.getBoolean("gotoCarInfo");
        }
        // The label request starts before any view exists. Its handler writes to injected label
        // views, so it relies on the response arriving after onCreateView has injected them.
        loadSubCarData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View mContentView = inflater.inflate(R.layout.service_car_info_layout, null);
        // The picker is created before any photo tap can reach showImg. showImg returns early
        // while it is null.
        uploadImgUtils = new ImagePicker(getContext(), inflater);
        ViewInjector.getInstance().inject(this, mContentView);
        // Must follow injection and come before initData, because setBelongText reads the layout
        // params set here to size the images it reloads.
        setAllPicBound();
        getActivity().setTitle(getResources().getString(R.string.setting_service_car));
        ((BasicActivity) getActivity()).setSupportActionBar(toolbar);
        ((BasicActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // The first two step indicators share one colour and the third uses another, which marks
        // the current position in the steps.
        step1.setBackgroundColor(getResources().getColor(R.color.order_info_toolbar_label_daily));
        step2.setBackgroundColor(getResources().getColor(R.color.order_info_toolbar_label_daily));
        step3.setBackgroundColor(getResources().getColor(R.color.color_e6e6e6));
        // Shows only the section for the stored owner kind before any field is filled.
        setBelongVisable(getRegisterCarInfo.isOwn);
        // Fills the labels and text fields from the model, then copies the same values into the
        // local mirror fields.
        initData();
        // Watchers are added after initData's setText calls, so restoring text from the model does
        // not fire them. setPrivateData has already copied those values.
        initEditText();
        // When the caller sets gotoCarInfo, both the first step indicator and its view are hidden.
        if (getRegisterCarInfo.gotoCarInfo) {
            step1.setVisibility(View.GONE);
            step1_view.setVisibility(View.GONE);
        }
        return mContentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode here is the activity request: 1 is camera, 2 is album, 100 is brand choice.
        // The photo slot is a separate code held in uploadImgUtils, and showImageNew reads that
        // code.
        switch (requestCode) {
            case 1: //拍照
                if (resultCode == getActivity().RESULT_OK) {
                    // Builds the photo's path from the app's external "image" directory and
                    // cameraPhotoName, then uploads that file. The callback receives the remote
                    // source and the local path.
                    String s = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + cameraPhotoName;
                    uploadImgUtils.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String imageSrc, String imagePath) {
                            Logger.debug(imageSrc + "--" + imagePath);
                            showImageNew(imageSrc, imagePath);
                        }
                    }, s, 50);
                } else {
                    Logger.info("取消拍照");
                }
                break;
            case 2: //选取照片
                if (resultCode == getActivity().RESULT_OK) {
                    // The album gives a content Uri. Its stream is decoded into a Bitmap and
                    // passed to saveAndUpload under a name made of the current milliseconds
                    // followed by "pic.jpg", for example 123456pic.jpg. If the stream cannot be
                    // opened or read, the IOException is printed and nothing is uploaded.
                    Uri originalUri = data.getData();
                    ContentResolver cr = getActivity().getContentResolver();
                    // try-with-resources closes the stream after decoding, whether or not
                    // saveAndUpload succeeds.
                    try (InputStream in = cr.openInputStream(originalUri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        uploadImgUtils.saveAndUpload(getContext(), bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String imageSrc, String imagePath) {
                                Logger.debug(imageSrc + "--" + imagePath);
                                showImageNew(imageSrc, imagePath);
                            }
                        }, System.currentTimeMillis() + "pic.jpg", 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("取消选择照片");
                }
                break;
            // Brand choice: with no data nothing changes. brandId must be a decimal integer string
            // for Integer.valueOf to parse. A new model clears the seat count in the model, the
            // local field and the label, because seat options belong to the model.
            case 100:
                if (data != null) {
                    brandId = data.getStringExtra("brandId");
                    brandName = data.getStringExtra("brandName");
                    carId = data.getStringExtra("carId");
                    modelName = data.getStringExtra("modelName");
                    car_info_logo.setText(brandName + " " + modelName);
                    getRegisterCarInfo.carBrandName = brandName;
                    getRegisterCarInfo.carBrandId = Integer.valueOf(brandId);
                    getRegisterCarInfo.carName = modelName;
                    getRegisterCarInfo.carClass = 0;
                    carClass = 0;
                    tv_choose_car_seats.setText("");
                }
                break;
            default:

        }
        // The superclass receives every result after local handling, including the codes handled
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示图片
     */
    private void showImageNew(String imageSrc, String imagePath) {
        // Routes an upload by the slot code that showImg stored. Each case stores the remote
        // source in imageUrlN and in the model's document field, shows the local file, hides the
        // placeholder and keeps the local path in page2_N. Sections share model fields: slots 1, 6
        // and 11 all write carLicenceSrc, so the last upload in any section wins, while each
        // page2_N keeps its own slot's path. A code outside 1 to 14 changes nothing.
        switch (uploadImgUtils.getRequestCode()) {
            case 1:
                //本人 行驶证

                imageUrl1 = imageSrc;
                getRegisterCarInfo.carLicenceSrc = imageSrc;
                uploadImgUtils.showImage(driving_license_img, imagePath);
                camra1_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_1 = imagePath;

                break;
            case 2:
                //车辆年检证
                imageUrl2 = imageSrc;
                getRegisterCarInfo.carYearLicenceSrc = imageSrc;

                uploadImgUtils.showImage(car_check_img, imagePath);
                camra2_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_2 = imagePath;

                break;
            case 3:
                //车辆保险单据
                imageUrl3 = imageSrc;
                getRegisterCarInfo.insuranceSrc = imageSrc;

                uploadImgUtils.showImage(car_insurance_img, imagePath);
                camra3_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_3 = imagePath;

                break;
            case 4:
                //道路营运证明
                imageUrl4 = imageSrc;
                getRegisterCarInfo.operatePermitSrc = imageSrc;

                uploadImgUtils.showImage(operation_certificate0, imagePath);
                camra4_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_4 = imagePath;

                break;
            case 5:
                //其他 身份证
                imageUrl5 = imageSrc;
                // Slots 5 and 10 both write carOwnerIdentitySrc, one for the other-person identity
                // document and one for the organization document.
                getRegisterCarInfo.carOwnerIdentitySrc = imageSrc;

                uploadImgUtils.showImage(other_identify_img, imagePath);
                camra5_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_5 = imagePath;
                break;
            case 6:
                //其他 行驶证
                imageUrl6 = imageSrc;
                getRegisterCarInfo.carLicenceSrc = imageSrc;
                uploadImgUtils.showImage(driving_license_img1, imagePath);
                camra6_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_6 = imagePath;

                break;
            case 7:
                //其他 车辆年检证
                imageUrl7 = imageSrc;
                getRegisterCarInfo.carYearLicenceSrc = imageSrc;

                uploadImgUtils.showImage(car_check_img1, imagePath);
                camra7_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_7 = imagePath;

                break;
            case 8:
                //其他 车辆保险单据
                imageUrl8 = imageSrc;
                getRegisterCarInfo.insuranceSrc = imageSrc;

                uploadImgUtils.showImage(car_insurance_img1, imagePath);
                camra8_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_8 = imagePath;
                break;
            case 9:
                //其他 道路营运证明
                imageUrl9 = imageSrc;
                getRegisterCarInfo.operatePermitSrc = imageSrc;

                uploadImgUtils.showImage(operation_certificate, imagePath);
                camra9_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_9 = imagePath;
                break;
            case 10:
                //机构 证件
                imageUrl10 = imageSrc;
                getRegisterCarInfo.carOwnerIdentitySrc = imageSrc;

                uploadImgUtils.showImage(institutional_img, imagePath);
                camra10_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_10 = imagePath;
                break;
            case 11:
                //机构 行驶证
                imageUrl11 = imageSrc;
                getRegisterCarInfo.carLicenceSrc = imageSrc;

                uploadImgUtils.showImage(driving_license_img2, imagePath);
                camra11_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_11 = imagePath;

                break;
            case 12:
                //机构 车辆年检证
                imageUrl12 = imageSrc;
                getRegisterCarInfo.carYearLicenceSrc = imageSrc;

                uploadImgUtils.showImage(car_check_img2, imagePath);
                camra12_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_12 = imagePath;

                break;
            case 13:
                //机构 保险单据
                imageUrl13 = imageSrc;
                getRegisterCarInfo.insuranceSrc = imageSrc;

                uploadImgUtils.showImage(car_insurance_img2, imagePath);
                camra13_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_13 = imagePath;

                break;
            case 14:
                //机构 道路营运证明
                imageUrl14 = imageSrc;
                getRegisterCarInfo.operatePermitSrc = imageSrc;

                uploadImgUtils.showImage(operation_certificate2, imagePath);
                camra14_layout.setVisibility(View.GONE);
                getRegisterCarInfo.page2_14 = imagePath;

                break;
        }
    }

    @Event({R.id.belong_layout, R.id.car_info_logo_layout, R.id.tv_choose_car_seats_layout,
            R.id.product_date_layout, R.id.car_info_upload,
            //本人
            R.id.driving_license_layout, R.id.car_info_car_check_layout, R.id.car_info_car_insurance_layout, R.id.car_info_operation_certificate_layout,
            //其他
            R.id.other_indentify_date_layout, R.id.other_indentify_layout, R.id.other_car_info_driving_license_layout, R.id.other_service_car_info_car_check_layout,
            R.id.other_car_info_car_insurance_layout, R.id.other_car_info_operation_certificate_layout,
            //机构
            R.id.organization_car_info_institutional_date_layout, R.id.organization_car_info_driving_license_layout, R.id.organization_car_info_car_check_layout,
            R.id.organization_car_info_car_insurance_layout, R.id.organization_car_info_operation_certificate_layout,
    })
    private void onClick(final View view) {
        // Every tap first collapses the keyboard and hides the cursors of the four text fields, so
        // an open edit does not stay focused behind a dialog.
        hideEditText();
        switch (view.getId()) {
            case R.id.belong_layout:
                final CharSequence[] belongItems = getResources().getStringArray(R.array.belong_array);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // getInt preselects the entry whose text equals the current label, or no entry if
                // the label is empty or unknown.
                builder.setSingleChoiceItems(belongItems, getInt(belongItems), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String s = belongItems[item].toString();
                        belong_text.setText(s);
                        dialog.dismiss();
                        // List position 0 stores 1, position 1 stores 0 and position 2 stores 2,
                        // matching the values that setBelongVisable and setBelongText use. For
                        // example, choosing the second entry stores 0 and shows the other-person
                        // section. Switching owner kind does not clear values already written to
                        // the shared model fields.
                        if (item == 0) {
                            belong_int = 1;
                            getRegisterCarInfo.isOwn = 1;
                        } else if (item == 1) {
                            belong_int = 0;
                            getRegisterCarInfo.isOwn = 0;
                        } else if (item == 2) {
                            belong_int = 2;
                            getRegisterCarInfo.isOwn = 2;
                        }
                        setBelongVisable(belong_int);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.car_info_logo_layout:
                // The picked brand and model come back in onActivityResult under request 100.
                startActivityForResult(new Intent(getContext(), BrandCarActivity.class), 100);
                break;
            case R.id.tv_choose_car_seats_layout:
                // Uses the model's brand id and name, not the local fields. With no model name,
                // requestCarSeatNumber returns without sending anything.
                requestCarSeatNumber(getRegisterCarInfo.carBrandId + "", getRegisterCarInfo.carName);
                break;
            case R.id.product_date_layout:
                chooseDate1 = product_date.getText().toString();
                // Seeds the picker with the label text, which may be empty. A picked date updates
                // the label, the model and chooseDate1 together. It passes "1", where the document
                // pickers pass "2", and there is no expiry check on this date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), chooseDate1, "1", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        product_date.setText(data);
                        getRegisterCarInfo.carProduceDate = data;
                        chooseDate1 = data;
                    }
                });
                break;
            case R.id.car_info_upload:
                if (checkInfo()) {
                    // Submission passes the shared model with code 3 only when checkInfo succeeds
                    // and a listener is set. A failed check has already shown a toast naming the
                    // missing item.
                    if (mListener != null) {
                        mListener.onFragmentInteraction(3, getRegisterCarInfo);
                    }
                }
                break;
            //本人信息
            case R.id.car_info_operation_certificate_layout:
                // Each document date picker below follows the same steps. It starts from the label
                // text, or, if that is empty, from the same day one year ahead. That fallback is
                // built from YEAR+1, MONTH+1 and DAY without zero padding, because Calendar.MONTH
                // counts from 0. For YEAR y, MONTH 2 and DAY 5 the start is "(y+1)-3-5". The
                // picked date then goes through an expiry check before it is stored.
                selfCarInfoOperationCertificate = car_info_operation_certificate.getText().toString();
                if (TextUtils.isEmpty(selfCarInfoOperationCertificate)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    // The + 1 on YEAR is added as a number because both operands are ints before
                    // the first string is reached.
                    selfCarInfoOperationCertificate = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog car_info_operation_certificate_datePickerDialog = new DatePickerDialog(getContext(), selfCarInfoOperationCertificate, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        // The picked text is parsed as yyyy-MM-dd. If parsing fails, date keeps
                        // the current time, and that is the value isExpiring checks.
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        // isExpiring receives now and the picked date. When it returns true, a
                        // toast asks for a renewed document and the return leaves the label, local
                        // field and model unchanged.
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        car_info_operation_certificate.setText(data);
                        selfCarInfoOperationCertificate = data;
                        // The self-section operating permit date goes to operatePermitDate, the
                        // same field the other-person and organization permit pickers write.
                        getRegisterCarInfo.operatePermitDate = selfCarInfoOperationCertificate;
                    }
                });
                break;
            case R.id.car_info_car_insurance_layout:
                selfCarInfoCarInsurance = car_info_car_insurance.getText().toString();
                if (TextUtils.isEmpty(selfCarInfoCarInsurance)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    selfCarInfoCarInsurance = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog car_info_car_insurance_datePickerDialog = new DatePickerDialog(getContext(), selfCarInfoCarInsurance, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        car_info_car_insurance.setText(data);
                        selfCarInfoCarInsurance = data;
                        // insuranceDate is shared by the insurance pickers of all three sections.
                        getRegisterCarInfo.insuranceDate = selfCarInfoCarInsurance;
                    }
                });
                break;
            case R.id.car_info_car_check_layout:
                selfCarInfoCarCheck = car_info_car_check.getText().toString();
                if (TextUtils.isEmpty(selfCarInfoCarCheck)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    selfCarInfoCarCheck = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog car_info_car_check_datePickerDialog = new DatePickerDialog(getContext(), selfCarInfoCarCheck, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        car_info_car_check.setText(data);
                        selfCarInfoCarCheck = data;
                        // carYearLicenceDate is shared by the annual inspection pickers of all
                        // three sections.
                        getRegisterCarInfo.carYearLicenceDate = selfCarInfoCarCheck;
                    }
                });
                break;
            case R.id.driving_license_layout: //行驶证有效期
                selfDrivingLicense = driving_license.getText().toString();
                if (TextUtils.isEmpty(selfDrivingLicense)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    selfDrivingLicense = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog4 = new DatePickerDialog(getContext(), selfDrivingLicense, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        Date date2 = new Date();
                        try {
                            date2 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date2)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        driving_license.setText(date);
                        selfDrivingLicense = date;
                        // carLicenceValidDate is shared by the driving licence pickers of all
                        // three sections, so the last accepted choice in any section is what the
                        // model holds.
                        getRegisterCarInfo.carLicenceValidDate = selfDrivingLicense;
                    }
                });
                break;
            //机构信息
            case R.id.organization_car_info_institutional_date_layout: //证件有效期
                organizationIndentifyDate = organization_car_info_institutional_date.getText().toString();
                if (TextUtils.isEmpty(organizationIndentifyDate)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    organizationIndentifyDate = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog organization_car_info_institutional_datePickerDialog = new DatePickerDialog(getContext(), organizationIndentifyDate, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        organization_car_info_institutional_date.setText(data);
                        organizationIndentifyDate = data;
                        // carOwnerIdentityDate is also written by the other-person identity date
                        // picker.
                        getRegisterCarInfo.carOwnerIdentityDate = organizationIndentifyDate;
                    }
                });
                break;
            case R.id.organization_car_info_driving_license_layout://行驶证
                organizationCarInfoDrivingLicense = organization_car_info_driving_license.getText().toString();
                if (TextUtils.isEmpty(organizationCarInfoDrivingLicense)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    organizationCarInfoDrivingLicense = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog organization_car_info_driving_license_datePickerDialog = new DatePickerDialog(getContext(), organizationCarInfoDrivingLicense, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        organization_car_info_driving_license.setText(data);
                        organizationCarInfoDrivingLicense = data;
                        // Same shared driving licence field as the self and other-person pickers.
                        getRegisterCarInfo.carLicenceValidDate = organizationCarInfoDrivingLicense;
                    }
                });
                break;
            case R.id.organization_car_info_car_check_layout://车辆年检证明
                organizationCarInfoCarCheck = organization_car_info_car_check.getText().toString();
                if (TextUtils.isEmpty(organizationCarInfoCarCheck)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    organizationCarInfoCarCheck = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog organization_car_info_car_check_datePickerDialog = new DatePickerDialog(getContext(), organizationCarInfoCarCheck, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        organization_car_info_car_check.setText(data);
                        organizationCarInfoCarCheck = data;
                        // Same shared inspection field as the self and other-person pickers.
                        getRegisterCarInfo.carYearLicenceDate = organizationCarInfoCarCheck;
                    }
                });
                break;
            case R.id.organization_car_info_car_insurance_layout://保险证明
                organizationCarInfoCarInsurance = organization_car_info_car_insurance.getText().toString();
                if (TextUtils.isEmpty(organizationCarInfoCarInsurance)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    organizationCarInfoCarInsurance = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog organization_car_info_car_insurance_datePickerDialog = new DatePickerDialog(getContext(), organizationCarInfoCarInsurance, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        organization_car_info_car_insurance.setText(data);
                        organizationCarInfoCarInsurance = data;
                        // Same shared insurance field as the self and other-person pickers.
                        getRegisterCarInfo.insuranceDate = organizationCarInfoCarInsurance;
                    }
                });
                break;
            case R.id.organization_car_info_operation_certificate_layout://道路营运证明
                organizationCarInfoOperationCertificate = organization_car_info_operation_certificate.getText().toString();
                if (TextUtils.isEmpty(organizationCarInfoOperationCertificate)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    organizationCarInfoOperationCertificate = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog organization_car_info_operation_certificate_datePickerDialog = new DatePickerDialog(getContext(), organizationCarInfoOperationCertificate, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        organization_car_info_operation_certificate.setText(data);
                        organizationCarInfoOperationCertificate = data;
                        // Same shared permit field as the self and other-person pickers.
                        getRegisterCarInfo.operatePermitDate = organizationCarInfoOperationCertificate;
                    }
                });
                break;

            //其他人员信息
            case R.id.other_indentify_date_layout://证件有效期
                otherIndentifyDate = other_indentify_date.getText().toString();
                if (TextUtils.isEmpty(otherIndentifyDate)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    otherIndentifyDate = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog other_indentify_date_datePickerDialog = new DatePickerDialog(getContext(), otherIndentifyDate, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        other_indentify_date.setText(data);
                        otherIndentifyDate = data;
                        // Same carOwnerIdentityDate field that the organization date picker
                        // writes.
                        getRegisterCarInfo.carOwnerIdentityDate = otherIndentifyDate;
                    }
                });
                break;
            case R.id.other_indentify_layout://证件类型
                final CharSequence[] idcardTypeItems = getResources().getStringArray(R.array.idcard_type_array);
                AlertDialog.Builder idcardTypeBuilder = new AlertDialog.Builder(getContext());
                // The stored type is the list position plus one, so the preselected position is
                // the type minus one. For example, type 3 preselects position 2. With -1 or 0
                // nothing is preselected.
                idcardTypeBuilder.setSingleChoiceItems(idcardTypeItems, other_indentity_int > 0 ? other_indentity_int - 1 : -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String s = idcardTypeItems[item].toString();
                        other_indentity.setText(s);
                        dialog.dismiss();
                        // Types 1 to 5 are the values setBelongText turns back into labels when
                        // the screen is refilled.
                        getRegisterCarInfo.carOwnerIdentityType = item + 1;
                        other_indentity_int  = item + 1;
                    }
                });
                AlertDialog idcardTypedialog = idcardTypeBuilder.create();
                idcardTypedialog.setCancelable(true);
                idcardTypedialog.setCanceledOnTouchOutside(true);
                idcardTypedialog.show();
                break;
            case R.id.other_car_info_driving_license_layout://行驶证
                otherCarInfoDrivingLicense = other_car_info_driving_license.getText().toString();
                if (TextUtils.isEmpty(otherCarInfoDrivingLicense)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    otherCarInfoDrivingLicense = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog other_car_info_driving_license_datePickerDialog = new DatePickerDialog(getContext(), otherCarInfoDrivingLicense, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        other_car_info_driving_license.setText(data);
                        otherCarInfoDrivingLicense = data;
                        // Same shared driving licence field as the self and organization pickers.
                        getRegisterCarInfo.carLicenceValidDate = otherCarInfoDrivingLicense;
                    }
                });
                break;
            case R.id.other_service_car_info_car_check_layout://车辆年检证明
                otherCarInfoCarCheck = other_service_car_info_car_check.getText().toString();
                if (TextUtils.isEmpty(otherCarInfoCarCheck)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    otherCarInfoCarCheck = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog other_service_car_info_car_check_datePickerDialog = new DatePickerDialog(getContext(), otherCarInfoCarCheck, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        other_service_car_info_car_check.setText(data);
                        otherCarInfoCarCheck = data;
                        // Same shared inspection field as the self and organization pickers.
                        getRegisterCarInfo.carYearLicenceDate = otherCarInfoCarCheck;
                    }
                });
                break;
            case R.id.other_car_info_car_insurance_layout://保险证明
                otherCarInfoCarInsurance = other_car_info_car_insurance.getText().toString();
                if (TextUtils.isEmpty(otherCarInfoCarInsurance)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    otherCarInfoCarInsurance = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog other_car_info_car_insurance_datePickerDialog = new DatePickerDialog(getContext(), otherCarInfoCarInsurance, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        other_car_info_car_insurance.setText(data);
                        otherCarInfoCarInsurance = data;
                        // Same shared insurance field as the self and organization pickers.
                        getRegisterCarInfo.insuranceDate = otherCarInfoCarInsurance;
                    }
                });
                break;
            case R.id.other_car_info_operation_certificate_layout://道路营运证明
                otherCarInfoOperationCertificate = other_car_info_operation_certificate.getText().toString();
                if (TextUtils.isEmpty(otherCarInfoOperationCertificate)) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    otherCarInfoOperationCertificate = calendar.get(Calendar.YEAR) + 1 + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog other_car_info_operation_certificate_datePickerDialog = new DatePickerDialog(getContext(), otherCarInfoOperationCertificate, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
                        } catch (Exception e) {
                        }
                        if (DatePickerDialog.isExpiring(new Date(), date)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。星程出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        other_car_info_operation_certificate.setText(data);
                        otherCarInfoOperationCertificate = data;
                        // Same shared permit field as the self and organization pickers.
                        getRegisterCarInfo.operatePermitDate = otherCarInfoOperationCertificate;
                    }
                });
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
        // The toolbar's up arrow acts as back. Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the position of the item equal to the owner label, or -1 when the label is empty or
     * matches no item. -1 leaves the single-choice list with nothing checked.
     */
    private int getInt(CharSequence[] items) {
        String belongStr = belong_text.getText().toString();
        if (TextUtils.isEmpty(belongStr)) {
            return -1;
        }
        int i = 0;
        while (i < items.length) {
            if (belongStr.equals(items[i])) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Same lookup for the seat dialog: compares the seat label, such as "5座", with each item. An
     * empty label or a stale label from another model gives -1.
     */
    private int getSeatsInt(CharSequence[] items) {
        String belongStr = tv_choose_car_seats.getText().toString();
        if (TextUtils.isEmpty(belongStr)) {
            return -1;
        }
        int i = 0;
        while (i < items.length) {
            if (belongStr.equals(items[i])) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Shows exactly one of the three sections for 1, 0 or 2. Any other value, such as -1 for no
     * choice, leaves visibility as it was.
     */
    private void setBelongVisable(int i) {
        if (i == 1) {
            self.setVisibility(View.VISIBLE);
            others.setVisibility(View.GONE);
            organization.setVisibility(View.GONE);
        } else if (i == 0) {
            self.setVisibility(View.GONE);
            others.setVisibility(View.VISIBLE);
            organization.setVisibility(View.GONE);
        } else if (i == 2) {
            self.setVisibility(View.GONE);
            others.setVisibility(View.GONE);
            organization.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives a photo view a fixed pixel size, centred in its parent through FrameLayout params.
     */
    private void setImageBound(ImageView img, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        img.setLayoutParams(params);
    }

    /**
     * Gives a photo frame a fixed pixel size, centred horizontally, with 20dp converted to pixels
     * above and below, through LinearLayout params.
     */
    private void setImageLayoutBound(FrameLayout frameLayout, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(0, DeviceInfo.dpToPx(getContext(), 20), 0, DeviceInfo.dpToPx(getContext(), 20));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(params);
    }

    private void setAllPicBound() {
        // Scales sizes by screen width over the 375-unit design width, using integer division
        // throughout.
        int phoneWidth = DeviceInfo.getScreenWidth(getContext());
        // For a 1080-pixel screen, widthPic is 1080*320/375 = 921 after truncation, and heightPic
        // is 921*3/4 = 690, which keeps a 4:3 photo. Because the field is overwritten, a second
        // call would scale 921 again.
        widthPic = phoneWidth * widthPic / 375;
        heightPic = widthPic * 3 / 4;
        setImageBound(driving_license_img, widthPic, heightPic);
        setImageBound(car_check_img, widthPic, heightPic);
        setImageBound(car_insurance_img, widthPic, heightPic);
        setImageBound(operation_certificate0, widthPic, heightPic);
        setImageBound(other_identify_img, widthPic, heightPic);
        setImageBound(driving_license_img1, widthPic, heightPic);
        setImageBound(car_check_img1, widthPic, heightPic);
        setImageBound(car_insurance_img1, widthPic, heightPic);
        setImageBound(operation_certificate, widthPic, heightPic);
        setImageBound(institutional_img, widthPic, heightPic);
        setImageBound(driving_license_img2, widthPic, heightPic);
        setImageBound(car_check_img2, widthPic, heightPic);
        setImageBound(car_insurance_img2, widthPic, heightPic);
        setImageBound(operation_certificate2, widthPic, heightPic);

        // For a 1080-pixel screen, the frame width is 1080*350/375 = 1008 and the height is
        // 1008*270/350 = 777, which keeps the 350:270 design ratio.
        widthPicLayout = phoneWidth * widthPicLayout / 375;
        heightPicLayout = widthPicLayout * 270 / 350;
        setImageLayoutBound(img1_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img2_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img3_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img4_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img5_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img6_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img7_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img8_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img9_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img10_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img11_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img12_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img13_layout, widthPicLayout, heightPicLayout);
        setImageLayoutBound(img14_layout, widthPicLayout, heightPicLayout);
    }

    /**
     * Stores the slot code before showing the chooser, so the later upload callback lands in the
     * right slot. Does nothing while uploadImgUtils is null.
     */
    private void showImg(int requestCode) {
        if (uploadImgUtils == null){
            return;
        }
        uploadImgUtils.setRequestCode(requestCode);
        uploadImgUtils.showChooseDialog(new ImagePicker.ChooseListener() {
            @Override
            public void onCamera() {
                // The camera choice asks grantPermission for CAMERA, and the album choice asks for
                // WRITE_EXTERNAL_STORAGE. Results arrive in onActivityResult as 1 or 2.
                grantPermission(ServiceCarInfoFrament.this, Manifest.permission.CAMERA);
            }

            @Override
            public void onAlbum() {
                grantPermission(ServiceCarInfoFrament.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    @Event({R.id.driving_license_img, R.id.car_check_img, R.id.car_insurance_img, R.id.operation_certificate0, R.id.other_identify_img,
            R.id.driving_license_img1, R.id.car_check_img1, R.id.car_insurance_img1, R.id.operation_certificate, R.id.institutional_img,
            R.id.driving_license_img2, R.id.car_check_img2, R.id.car_insurance_img2, R.id.operation_certificate2
    })
    private void onClickPic(final View view) {
        // Slot codes: self 1 licence, 2 inspection, 3 insurance, 4 permit. Other person 5
        // identity, 6 licence, 7 inspection, 8 insurance, 9 permit. Organization 10 document, 11
        // licence, 12 inspection, 13 insurance, 14 permit.
        hideEditText();
        switch (view.getId()) {
            case R.id.car_check_img:
                showImg(2);
                break;
            case R.id.car_check_img1:
                showImg(7);
                break;
            case R.id.car_check_img2:
                showImg(12);
                break;
            case R.id.car_insurance_img:
                showImg(3);
                break;
            case R.id.car_insurance_img1:
                showImg(8);
                break;
            case R.id.car_insurance_img2:
                showImg(13);
                break;
            case R.id.driving_license_img:
                showImg(1);
                break;
            case R.id.driving_license_img1:
                showImg(6);
                break;
            case R.id.driving_license_img2:
                showImg(11);
                break;
            //机构证件
            case R.id.institutional_img:
                showImg(10);
                break;
            case R.id.operation_certificate:
                showImg(9);
                break;
            case R.id.operation_certificate0:
                showImg(4);
                break;
            case R.id.operation_certificate2:
                showImg(14);
                break;
            //其他人员身份证
            case R.id.other_identify_img:
                showImg(5);
                break;
        }
    }

    @Override
    public void onclick(Dialog dialog) {
        // Retry callback from the seat dialog: it closes the dialog and sends the seat request
        // again for the model's brand and name.
        if (dialog != null) {
            dialog.dismiss();
        }
        // carBrandId + "" is never an empty string, because concatenation always yields text, so
        // only an empty carName stops the retry here.
        if (TextUtils.isEmpty(getRegisterCarInfo.carBrandId + "") || TextUtils.isEmpty(getRegisterCarInfo.carName)) {
            return;
        }
        requestCarSeatNumber(getRegisterCarInfo.carBrandId + "", getRegisterCarInfo.carName);
    }

    private void requestCarSeatNumber(String carBrandId, String carModel) {
        // An empty model name returns at once with no dialog and no request.
        if (TextUtils.isEmpty(carModel)) {
            return;
        }
        CarByBrandModelRequest carByBrandModelRequest = new CarByBrandModelRequest(carBrandId, carModel);
        ApiRequest carByBrandModelApiRequest = new ApiRequest(getContext(), carByBrandModelRequest, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object resultData) {
                // Responses that are not CarModels are ignored and leave the seat list unchanged.
                if (resultData instanceof CarModels) {
                    carSeatModel = (CarModels) resultData;
                    if (carSeats == null) {
                        return;
                    }
                    if (carSeats != null && carSeats.size() > 0) {
                        // Old labels are cleared so that one model's options never mix with
                        // another's.
                        carSeats.clear();
                    }
                    // Each car adds a label and a map entry. For example, seatNum 7 with carId 12
                    // adds "7座" and maps 7 to 12.
                    for (int i = 0; i < carSeatModel.getCarModels().size(); i++) {
                        carSeats.add(carSeatModel.getCarModels().get(i).getSeatNum() + "座");
                        mapCarSeats.put(carSeatModel.getCarModels().get(i).getSeatNum(), carSeatModel.getCarModels().get(i).getCarId());
                    }

                    // A non-empty list opens the seat chooser. An empty list opens the retry
                    // dialog, whose callback is onclick.
                    if (carSeats != null && carSeats.size() > 0) {
                        final CharSequence[] items = new CharSequence[carSeats.size()];
                        carSeats.toArray(items);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setSingleChoiceItems(items, getSeatsInt(items), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                String carSeat = items[item].toString();
                                tv_choose_car_seats.setText(carSeat); //车辆座位数
                                // Drops the trailing "座" to get the number, so "7座" gives 7. That
                                // number also goes to the model's carClass.
                                carClass = Integer.parseInt(carSeat.substring(0, carSeat.length() - 1));
                                getRegisterCarInfo.carClass = carClass;
                                Iterator iter = mapCarSeats.keySet().iterator();
                                // Scans the map keys for the chosen seat number and stores its
                                // carId. If no key matches, the model's carId stays as it was.
                                while (iter.hasNext()) {
                                    int seat = (int) iter.next();
                                    if (seat == carClass) {
                                        getRegisterCarInfo.carId = mapCarSeats.get(seat);
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {
                        DialogUtils.showRetryDialog(getContext(), getResources().getString(R.string.setting_service_car_info_seats), ServiceCarInfoFrament.this);
                    }
                }
            }
        });
        // Offline, the retry dialog opens and the request is not sent.
        if (!NetworkUtil.isNetAvailable(getContext())) {
            DialogUtils.showRetryDialog(getContext(), getResources().getString(R.string.setting_service_car_info_seats), this);
            return;
        }
        // Reached only when a network is reported available.
        carByBrandModelApiRequest.send();
    }

    //初始化数据
    private void initData() {
        // The brand label is set only when both names exist. The seat label is set only for a
        // non-zero carClass.
        if (getRegisterCarInfo.carBrandName != null && getRegisterCarInfo.carName != null) {
            car_info_logo.setText(getRegisterCarInfo.carBrandName + " " + getRegisterCarInfo.carName);
        }
        if (getRegisterCarInfo.carClass != 0) {
            tv_choose_car_seats.setText(getRegisterCarInfo.carClass + "座");
        }
        // The production date and plate go to their views even when null, which leaves those views
        // empty.
        product_date.setText(getRegisterCarInfo.carProduceDate);
        car_info_license_text.setText(getRegisterCarInfo.carLicenceNo);
        // Fills the owner label and the visible section's fields and images from the model.
        setBelongText(getRegisterCarInfo.isOwn);
        // Copies the same model values into the local fields that checkInfo reads.
        setPrivateData();

    }

    private void setBelongText(int i) {
        // Uses the same owner values as setBelongVisable. Any other value sets no label and loads
        // nothing.
        if (i == 0) { //他人
            belong_text.setText("他人");
            // Identity types 1 to 5 map to local ID card, passport, driving licence, residence
            // permit and other. Any other type leaves the label unchanged.
            if (getRegisterCarInfo.carOwnerIdentityType == 1) {
                other_indentity.setText("当地身份证");
            } else if (getRegisterCarInfo.carOwnerIdentityType == 2) {
                other_indentity.setText("护照");
            } else if (getRegisterCarInfo.carOwnerIdentityType == 3) {
                other_indentity.setText("驾照");
            } else if (getRegisterCarInfo.carOwnerIdentityType == 4) {
                other_indentity.setText("居住证");
            } else if (getRegisterCarInfo.carOwnerIdentityType == 5) {
                other_indentity.setText("其他");
            }
            other_indentify_num_text.setText(getRegisterCarInfo.carOwnerIndentityNo);
            other_indentify_date.setText(getRegisterCarInfo.carOwnerIdentityDate);

            // The first photo view's size stands for all five in the section. setAllPicBound gave
            // every photo the same size, so the values match.
            int imageViewWidth = other_identify_img.getLayoutParams().width;
            int imageViewHeigth = other_identify_img.getLayoutParams().height;
            // The local path from this flow's upload, page2_N, is preferred over the model's
            // remote source. Both pass through ImageUtils.resizeOssUrl with the view size. A slot
            // with neither keeps its placeholder.
            if (getRegisterCarInfo.page2_5 != null) {
                ImageLoader.loadImage(getContext(), other_identify_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_5));
                camra5_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carOwnerIdentitySrc != null) {
                // carOwnerIdentitySrc is written by slots 5 and 10, so the value loaded here can
                // come from either section.
                ImageLoader.loadImage(getContext(), other_identify_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carOwnerIdentitySrc));
                camra5_layout.setVisibility(View.GONE);
            }

            other_car_info_driving_license.setText(getRegisterCarInfo.carLicenceValidDate);
            if (getRegisterCarInfo.page2_6 != null) {
                ImageLoader.loadImage(getContext(), driving_license_img1, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_6));
                camra6_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carLicenceSrc != null) {
                ImageLoader.loadImage(getContext(), driving_license_img1, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carLicenceSrc));
                camra6_layout.setVisibility(View.GONE);
            }

            other_service_car_info_car_check.setText(getRegisterCarInfo.carYearLicenceDate);
            if (getRegisterCarInfo.page2_7 != null) {
                ImageLoader.loadImage(getContext(), car_check_img1, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_7));
                camra7_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carYearLicenceSrc != null) {
                ImageLoader.loadImage(getContext(), car_check_img1, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carYearLicenceSrc));
                camra7_layout.setVisibility(View.GONE);
            }

            other_car_info_car_insurance.setText(getRegisterCarInfo.insuranceDate);
            if (getRegisterCarInfo.page2_8 != null) {
                ImageLoader.loadImage(getContext(), car_insurance_img1, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_8));
                camra8_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.insuranceSrc != null) {
                ImageLoader.loadImage(getContext(), car_insurance_img1, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.insuranceSrc));
                camra8_layout.setVisibility(View.GONE);
            }

            other_car_info_operation_certificate.setText(getRegisterCarInfo.operatePermitDate);
            if (getRegisterCarInfo.page2_9 != null) {
                ImageLoader.loadImage(getContext(), operation_certificate, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_9));
                camra9_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.operatePermitSrc != null) {
                ImageLoader.loadImage(getContext(), operation_certificate, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.operatePermitSrc));
                camra9_layout.setVisibility(View.GONE);
            }

        } else if (i == 1) { //本人

            belong_text.setText("本人");

            driving_license.setText(getRegisterCarInfo.carLicenceValidDate);
            // The self section has no identity fields, only the four vehicle documents in slots 1
            // to 4.
            int imageViewWidth = driving_license_img.getLayoutParams().width;
            int imageViewHeigth = driving_license_img.getLayoutParams().height;
            if (getRegisterCarInfo.page2_1 != null) {
                ImageLoader.loadImage(getContext(), driving_license_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_1));
                camra1_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carLicenceSrc != null) {
                ImageLoader.loadImage(getContext(), driving_license_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carLicenceSrc));
                camra1_layout.setVisibility(View.GONE);
            }

            car_info_car_check.setText(getRegisterCarInfo.carYearLicenceDate);
            if (getRegisterCarInfo.page2_2 != null) {
                ImageLoader.loadImage(getContext(), car_check_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_2));
                camra2_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carYearLicenceSrc != null) {
                ImageLoader.loadImage(getContext(), car_check_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carYearLicenceSrc));
                camra2_layout.setVisibility(View.GONE);
            }

            car_info_car_insurance.setText(getRegisterCarInfo.insuranceDate);
            if (getRegisterCarInfo.page2_3 != null) {
                ImageLoader.loadImage(getContext(), car_insurance_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_3));
                camra3_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.insuranceSrc != null) {
                ImageLoader.loadImage(getContext(), car_insurance_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.insuranceSrc));
                camra3_layout.setVisibility(View.GONE);
            }

            car_info_operation_certificate.setText(getRegisterCarInfo.operatePermitDate);
            if (getRegisterCarInfo.page2_4 != null) {
                ImageLoader.loadImage(getContext(), operation_certificate0, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_4));
                camra4_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.operatePermitSrc != null) {
                ImageLoader.loadImage(getContext(), operation_certificate0, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.operatePermitSrc));
                camra4_layout.setVisibility(View.GONE);
            }

        } else if (i == 2) {

            belong_text.setText("机构");

            // The organization section adds the document name and number before its five photos,
            // slots 10 to 14.
            car_info_institutional_documents_text.setText(getRegisterCarInfo.carOwnerIndentityName);
            car_info_institutional_num_text.setText(getRegisterCarInfo.carOwnerIndentityNo);
            organization_car_info_institutional_date.setText(getRegisterCarInfo.carOwnerIdentityDate);
            int imageViewWidth = institutional_img.getLayoutParams().width;
            int imageViewHeigth = institutional_img.getLayoutParams().height;
            if (getRegisterCarInfo.page2_10 != null) {
                ImageLoader.loadImage(getContext(), institutional_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_10));
                camra10_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carOwnerIdentitySrc != null) {
                ImageLoader.loadImage(getContext(), institutional_img, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carOwnerIdentitySrc));
                camra10_layout.setVisibility(View.GONE);
            }

            organization_car_info_driving_license.setText(getRegisterCarInfo.carLicenceValidDate);
            if (getRegisterCarInfo.page2_11 != null) {
                ImageLoader.loadImage(getContext(), driving_license_img2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_11));
                camra11_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carLicenceSrc != null) {
                ImageLoader.loadImage(getContext(), driving_license_img2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carLicenceSrc));
                camra11_layout.setVisibility(View.GONE);
            }

            organization_car_info_car_check.setText(getRegisterCarInfo.carYearLicenceDate);
            if (getRegisterCarInfo.page2_12 != null) {
                ImageLoader.loadImage(getContext(), car_check_img2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_12));
                camra12_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.carYearLicenceSrc != null) {
                ImageLoader.loadImage(getContext(), car_check_img2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.carYearLicenceSrc));
                camra12_layout.setVisibility(View.GONE);
            }

            organization_car_info_car_insurance.setText(getRegisterCarInfo.insuranceDate);
            if (getRegisterCarInfo.page2_13 != null) {
                ImageLoader.loadImage(getContext(), car_insurance_img2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_13));
                camra13_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.insuranceSrc != null) {
                ImageLoader.loadImage(getContext(), car_insurance_img2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.insuranceSrc));
                camra13_layout.setVisibility(View.GONE);
            }

            organization_car_info_operation_certificate.setText(getRegisterCarInfo.operatePermitDate);
            if (getRegisterCarInfo.page2_14 != null) {
                ImageLoader.loadImage(getContext(), operation_certificate2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.page2_14));
                camra14_layout.setVisibility(View.GONE);
            } else if (getRegisterCarInfo.operatePermitSrc != null) {
                ImageLoader.loadImage(getContext(), operation_certificate2, ImageUtils.resizeOssUrl(imageViewWidth, imageViewHeigth, getRegisterCarInfo.operatePermitSrc));
                camra14_layout.setVisibility(View.GONE);
            }
        }
    }

    private void initEditText() {
        // A tap on any text field shows its cursor again after hideEditText has hidden it.
        car_info_license_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_info_license_text.setCursorVisible(true);
            }
        });

        other_indentify_num_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                other_indentify_num_text.setCursorVisible(true);
            }
        });

        car_info_institutional_documents_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_info_institutional_documents_text.setCursorVisible(true);
            }
        });

        car_info_institutional_num_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_info_institutional_num_text.setCursorVisible(true);
            }
        });
        car_info_license_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On each edit, the trimmed plate goes both to the model and to the local mirror
                // that checkInfo reads.
                getRegisterCarInfo.carLicenceNo = car_info_license_text.getText().toString().trim();
                carLicenceNo = car_info_license_text.getText().toString().trim();
            }
        });

        other_indentify_num_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The other-person and organization number watchers both write
                // carOwnerIndentityNo, so the field that was edited last decides the model value.
                getRegisterCarInfo.carOwnerIndentityNo = other_indentify_num_text.getText().toString().trim();
                otherCarOwnerIndentityNo = other_indentify_num_text.getText().toString().trim();
            }
        });

        car_info_institutional_documents_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed organization name goes to the model and to the local mirror.
                getRegisterCarInfo.carOwnerIndentityName = car_info_institutional_documents_text.getText().toString().trim();
                organizationCarOwnerIndentityName = car_info_institutional_documents_text.getText().toString().trim();
            }
        });

        car_info_institutional_num_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getRegisterCarInfo.carOwnerIndentityNo = car_info_institutional_num_text.getText().toString().trim();
                organizationCarOwnerIndentityNo = car_info_institutional_num_text.getText().toString().trim();
            }
        });
    }

    private void setPrivateData() {
        // Copies model values into the local mirror fields. These fields are what checkInfo reads,
        // so a value present only in the model would fail the checks.
        brandName = getRegisterCarInfo.carBrandName;
        modelName = getRegisterCarInfo.carName;
        carClass = getRegisterCarInfo.carClass;
        chooseDate1 = getRegisterCarInfo.carProduceDate;
        carLicenceNo = getRegisterCarInfo.carLicenceNo;

        // Only the section matching isOwn is copied. The other sections' mirrors keep their
        // initial values.
        belong_int = getRegisterCarInfo.isOwn;
        if (belong_int == 0) { //他人
            //身份
            other_indentity_int = getRegisterCarInfo.carOwnerIdentityType;
            otherCarOwnerIndentityNo = getRegisterCarInfo.carOwnerIndentityNo;
            otherIndentifyDate = getRegisterCarInfo.carOwnerIdentityDate;

            otherCarInfoDrivingLicense = getRegisterCarInfo.carLicenceValidDate;
            otherCarInfoCarCheck = getRegisterCarInfo.carYearLicenceDate;
            otherCarInfoCarInsurance = getRegisterCarInfo.insuranceDate;
            otherCarInfoOperationCertificate = getRegisterCarInfo.operatePermitDate;

            // Remote sources fill the slot's imageUrlN, so photos already on the server count as
            // present in checkInfo.
            imageUrl5 = getRegisterCarInfo.carOwnerIdentitySrc;
            imageUrl6 = getRegisterCarInfo.carLicenceSrc;
            imageUrl7 = getRegisterCarInfo.carYearLicenceSrc;
            imageUrl8 = getRegisterCarInfo.insuranceSrc;
            imageUrl9 = getRegisterCarInfo.operatePermitSrc;

        } else if (belong_int == 1) { //本人
            selfDrivingLicense = getRegisterCarInfo.carLicenceValidDate;
            selfCarInfoCarCheck = getRegisterCarInfo.carYearLicenceDate;
            selfCarInfoCarInsurance = getRegisterCarInfo.insuranceDate;
            selfCarInfoOperationCertificate = getRegisterCarInfo.operatePermitDate;

            imageUrl1 = getRegisterCarInfo.carLicenceSrc;
            imageUrl2 = getRegisterCarInfo.carYearLicenceSrc;
            imageUrl3 = getRegisterCarInfo.insuranceSrc;
            imageUrl4 = getRegisterCarInfo.operatePermitSrc;

        } else if (belong_int == 2) { //机构
            organizationCarOwnerIndentityName = getRegisterCarInfo.carOwnerIndentityName;
            organizationCarOwnerIndentityNo = getRegisterCarInfo.carOwnerIndentityNo;
            organizationIndentifyDate = getRegisterCarInfo.carOwnerIdentityDate;

            organizationCarInfoDrivingLicense = getRegisterCarInfo.carLicenceValidDate;
            organizationCarInfoCarCheck = getRegisterCarInfo.carYearLicenceDate;
            organizationCarInfoCarInsurance = getRegisterCarInfo.insuranceDate;
            organizationCarInfoOperationCertificate = getRegisterCarInfo.operatePermitDate;

            imageUrl10 = getRegisterCarInfo.carOwnerIdentitySrc;
            imageUrl11 = getRegisterCarInfo.carLicenceSrc;
            imageUrl12 = getRegisterCarInfo.carYearLicenceSrc;
            imageUrl13 = getRegisterCarInfo.insuranceSrc;
            imageUrl14 = getRegisterCarInfo.operatePermitSrc;
        }

    }

    /**
     * Checks the form in order and stops at the first failure with a toast naming the missing
     * item. Common fields are brand and model, seat count, production date and plate. Each section
     * then needs its own fields.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(brandName) && TextUtils.isEmpty(modelName)) {
            Toast.makeText(HBCApplication.instance, "请选择品牌及车型", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!(carClass > 0)) {
            Toast.makeText(HBCApplication.instance, "请选择座位数", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(chooseDate1)) {
            Toast.makeText(HBCApplication.instance, "请选择出厂日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(carLicenceNo)) {
            Toast.makeText(HBCApplication.instance, "请填写车牌号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(carLicenceNo)) {
            Toast.makeText(HBCApplication.instance, "请填写车牌号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The self section requires the driving licence and insurance dates and photos. Inspection
        // and permit fields are not checked here.
        if (belong_int == 1) { //本人
            if (TextUtils.isEmpty(selfDrivingLicense)) {
                Toast.makeText(HBCApplication.instance, "请选择行驶证有效期", Toast.LENGTH_SHORT).show();
                return false;
            }
            // A photo counts as present when either the local path page2_N or the source imageUrlN
            // is non-empty.
            if (TextUtils.isEmpty(getRegisterCarInfo.page2_1) && TextUtils.isEmpty(imageUrl1)) {
                Toast.makeText(HBCApplication.instance, "请上传行驶证照片", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(selfCarInfoCarInsurance)) {
                Toast.makeText(HBCApplication.instance, "请选择保险证明有效期", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getRegisterCarInfo.page2_3) && TextUtils.isEmpty(imageUrl3)) {
                Toast.makeText(HBCApplication.instance, "请上传保险证明照片", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (belong_int == 0) { //他人
            //身份类型
            if (!(other_indentity_int > 0)) {
                // The other-person section needs an identity type, number, date and photo, and
                // then the same licence and insurance items as the self section.
                Toast.makeText(HBCApplication.instance, "请选择身份证件", Toast.LENGTH_SHORT).show();
                return false;
            }

            //证件号码
            if (TextUtils.isEmpty(otherCarOwnerIndentityNo)) {
                Toast.makeText(HBCApplication.instance, "请填写证件号码", Toast.LENGTH_SHORT).show();
                return false;
            }

            //证件有效期
            if (TextUtils.isEmpty(otherIndentifyDate)) {
                Toast.makeText(HBCApplication.instance, "请选择身份证件有效期", Toast.LENGTH_SHORT).show();
                return false;
            }

            //证件照片
            if (TextUtils.isEmpty(getRegisterCarInfo.page2_5) && TextUtils.isEmpty(imageUrl5)) {
                Toast.makeText(HBCApplication.instance, "请上传身份证件照片", Toast.LENGTH_SHORT).show();
                return false;
            }

            //行驶证有效期
            if (TextUtils.isEmpty(otherCarInfoDrivingLicense)) {
                Toast.makeText(HBCApplication.instance, "请选择行驶证有效期", Toast.LENGTH_SHORT).show();
                return false;
            }

            //行驶证照片
            if (TextUtils.isEmpty(getRegisterCarInfo.page2_6) && TextUtils.isEmpty(imageUrl6)) {
                Toast.makeText(HBCApplication.instance, "请上传行驶证照片", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(otherCarInfoCarInsurance)) {
                Toast.makeText(HBCApplication.instance, "请选择保险证明有效期", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getRegisterCarInfo.page2_8) && TextUtils.isEmpty(imageUrl8)) {
                Toast.makeText(HBCApplication.instance, "请上传保险证明照片", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (belong_int == 2) { // 机构

            // The organization section needs a name, number, date and document photo, and then the
            // licence and insurance items with slots 11 and 13.
            if (TextUtils.isEmpty(organizationCarOwnerIndentityName)) {
                Toast.makeText(HBCApplication.instance, "请填写机构证件名称", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(organizationCarOwnerIndentityNo)) {
                Toast.makeText(HBCApplication.instance, "请填写机构证件号", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(organizationIndentifyDate)) {
                Toast.makeText(HBCApplication.instance, "请选择机构证件有效期", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(getRegisterCarInfo.page2_10) && TextUtils.isEmpty(imageUrl10)) {
                Toast.makeText(HBCApplication.instance, "请上传机构证件照片", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(organizationCarInfoDrivingLicense)) { //行驶证
                Toast.makeText(HBCApplication.instance, "请选择行驶证有效期", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(getRegisterCarInfo.page2_11) && TextUtils.isEmpty(imageUrl11)) {
                Toast.makeText(HBCApplication.instance, "请上传行驶证件照片", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(organizationCarInfoCarInsurance)) {
                Toast.makeText(HBCApplication.instance, "请选择保险证明有效期", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getRegisterCarInfo.page2_13) && TextUtils.isEmpty(imageUrl13)) {
                Toast.makeText(HBCApplication.instance, "请上传保险证明件照片", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        // A belong_int other than 0, 1 or 2 reaches this point with only the common fields
        // checked.
        return true;
    }

    private void hideEditText(){
        ((BasicActivity) getActivity()).collapseSoftInputMethod(car_info_license_text);
        ((BasicActivity) getActivity()).collapseSoftInputMethod(other_indentify_num_text);
        ((BasicActivity) getActivity()).collapseSoftInputMethod(car_info_institutional_documents_text);
        ((BasicActivity) getActivity()).collapseSoftInputMethod(car_info_institutional_num_text);
        // Cursors stay hidden until the matching field is tapped again and its click listener
        // shows the cursor.
        car_info_license_text.setCursorVisible(false);
        other_indentify_num_text.setCursorVisible(false);
        car_info_institutional_documents_text.setCursorVisible(false);
        car_info_institutional_num_text.setCursorVisible(false);
    }

    private void loadSubCarData() {
        // The user id comes from preferences under "userid", or "" if absent.
        String user_id = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        CarCardLabelRequest carCardLabelRequest = new CarCardLabelRequest(user_id);
        ApiRequest apiRequest = new ApiRequest(getContext(), carCardLabelRequest, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object result) {
                // The result is cast to CarSubInfo. The labels change only when it is non-null and
                // all three names are non-empty. Otherwise the layout's own texts stay.
                carSubInfo = (CarSubInfo) result;
                if(carSubInfo != null && !TextUtils.isEmpty(carSubInfo.carLicenceSrc) && !TextUtils.isEmpty(carSubInfo.carYearLicenceSrc) && !TextUtils.isEmpty(carSubInfo.carInsuranceSrc)) {
                    // The same names go to all three sections. "有效期" marks a validity date label.
                    self_license_name.setText(carSubInfo.carLicenceSrc + "有效期");
                    other_license_name.setText(carSubInfo.carLicenceSrc + "有效期");
                    organization_license_name.setText(carSubInfo.carLicenceSrc + "有效期");
                    self_license_img.setText(carSubInfo.carLicenceSrc);
                    other_license_img.setText(carSubInfo.carLicenceSrc);
                    organization_license_img.setText(carSubInfo.carLicenceSrc);

                    // The inspection label also gets "(选填)", marking it optional, which matches
                    // checkInfo not requiring inspection items.
                    self_car_year_check_name.setText(carSubInfo.carYearLicenceSrc + "有效期 (选填)");
                    other_car_year_check_name.setText(carSubInfo.carYearLicenceSrc + "有效期 (选填)");
                    organization_car_year_check_name.setText(carSubInfo.carYearLicenceSrc + "有效期 (选填)");
                    self_car_year_check_img.setText(carSubInfo.carYearLicenceSrc);
                    other_car_year_check_img.setText(carSubInfo.carYearLicenceSrc);
                    organization_car_year_check_img.setText(carSubInfo.carYearLicenceSrc);

                    self_insurance_name.setText(carSubInfo.carInsuranceSrc + "有效期");
                    other_insurance_name.setText(carSubInfo.carInsuranceSrc + "有效期");
                    organization_insurance_name.setText(carSubInfo.carInsuranceSrc + "有效期");
                    self_insurance_img.setText(carSubInfo.carInsuranceSrc);
                    other_insurance_img.setText(carSubInfo.carInsuranceSrc);
                    organization_insurance_img.setText(carSubInfo.carInsuranceSrc);

                }
            }
        });
        // Sent without a network check, unlike the seat request.
        apiRequest.send();
    }
}
