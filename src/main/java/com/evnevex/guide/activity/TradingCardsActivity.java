/*
 * Lets the user view and update three vehicle documents, each with an expiry date and a photo:
 * inspection (slot 1), insurance proof (slot 2) and the cards (slot 3). loadExtras fills the dates
 * and pictures from the starting intent and locks any slot whose status extra is "1". A photo tap
 * stores the slot number on the shared ImagePicker and asks for a permission. onPermissionResult
 * then starts the camera or album, onActivityResult uploads the image, and onPhotoReady writes the
 * reported path into that slot's field. Submit sends the car id, the dates and the three paths in
 * one request, with empty dates for locked slots.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import app.request.CarCardPhotoEditRequest;

import app.util.ImagePicker;
import app.util.DatePickerDialog;
import app.util.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trading_cards)
public class TradingCardsActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.trading_cards_photo1)
    ImageView photo1;

    @ViewInject(R.id.trading_cards_camera1)
    ImageView camera1;

    @ViewInject(R.id.trading_cards_photo2)
    ImageView photo2;

    @ViewInject(R.id.trading_cards_camera2)
    ImageView camera2;

    @ViewInject(R.id.trading_cards_photo3)
    ImageView photo3;

    @ViewInject(R.id.trading_cards_camera3)
    ImageView camera3;

    @ViewInject(R.id.trading_cards_date1)
    TextView date1;

    @ViewInject(R.id.trading_cards_date2)
    TextView date2;

    @ViewInject(R.id.trading_cards_date3)
    TextView date3;

    @ViewInject(R.id.trading_cars_submit)
    Button submitButton;

    @ViewInject(R.id.car_check_year)
    TextView carCheckYear;

    @ViewInject(R.id.insurance_name)
    TextView insuranceName;

    /**
     * Extra keys read by loadExtras: _STATUS values of "1" lock a slot, _IMG values go to
     * ImageLoader, and the car id key is read only when submitting.
     */
    public final static String KEY_TRADING_GUIDE_CARID = "key_trading_guide_carid";
    public final static String KEY_TRADING_INSPECTION_STATUS = "key_trading_inspection_status";
    public final static String KEY_TRADING_INSPECTION = "key_trading_inspection";
    public final static String KEY_TRADING_INSPECTION_IMG = "key_trading_inspection_img";
    public final static String KEY_TRADING_PROOFOFINSURANCE_STATUS = "key_trading_proofofinsurance_status";
    public final static String KEY_TRADING_PROOFOFINSURANCE = "key_trading_proofofinsurance";
    public final static String KEY_TRADING_PROOFOFINSURANCE_IMG = "key_trading_proofofinsurance_img";
    public final static String KEY_TRADING_CARDS_STATUS = "key_trading_cards_status";
    public final static String KEY_TRADING_CARDS = "key_trading_cards";
    public final static String KEY_TRADING_CARDS_IMG = "key_trading_cards_img";
    public final static String KEY_CAR_YEAR_CHECK = "key_car_year_check";
    public final static String KEY_INSURANCE = "key_insurance";

    /**
     * One picker serves all three slots, so its request code (1 to 3) records which slot the
     * pending photo belongs to.
     */
    ImagePicker photoPicker;

    /**
     * Paths reported by the upload callback for photos picked in this session; a slot whose
     * picture came only from the extras keeps "" here, and submit sends the value as it is.
     */
    String photoPath1 = "";
    String photoPath2 = "";
    String photoPath3 = "";

    /**
     * Set true only by the lock methods when the matching status extra is "1"; a locked slot
     * ignores photo taps and submits an empty date.
     */
    Boolean inspectionDone = false;
    Boolean proofOfInsuranceDone = false;
    Boolean cardsDone = false;

    /**
     * Written just before each camera launch and read back in onActivityResult to rebuild the
     * captured file's path, so it must not change while the camera is open.
     */
    String cameraFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The up arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The picker is created before loadExtras, and loadExtras runs after super.onCreate so the
        // bound views exist when they are filled.
        photoPicker = new ImagePicker(this, inflater);

        loadExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen, but the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.trading_cards_photo1, R.id.trading_cards_photo2, R.id.trading_cards_photo3, R.id.trading_cars_submit, R.id.trading_cards_date1, R.id.trading_cards_date2, R.id.trading_cards_date3})
    private void onClick(View view) {
        // The three date cases follow the same flow, each sending the picked value through
        // validateAndSetDate into its own TextView.
        switch (view.getId()) {
            case R.id.trading_cards_date1:
                String currentDateString1 = date1.getText().toString();
                if (TextUtils.isEmpty(currentDateString1)) {
                    // default to the same day next year
                    Calendar currentDate = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1; no part is zero-padded, so month
                    // 3 becomes "-3-" in the default string.
                    int month = currentDate.get(Calendar.MONTH) + 1;
                    // Evaluation runs left to right, so YEAR + 1 is integer addition done before
                    // the concatenation, giving next year rather than the year with a "1"
                    // appended.
                    currentDateString1 = currentDate.get(Calendar.YEAR) + 1 + "-" + month + "-" + currentDate.get(Calendar.DAY_OF_MONTH);
                }
                // The picker opens on the field's text or the default; the chosen value reaches
                // the field only if validateAndSetDate accepts it.
                new DatePickerDialog(this,  currentDateString1, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        validateAndSetDate(date, date1);
                    }
                });
                break;
            case R.id.trading_cards_date2:
                String currentDateString2 = date2.getText().toString();
                if (TextUtils.isEmpty(currentDateString2)) {
                    Calendar currentDate = Calendar.getInstance();
                    int month = currentDate.get(Calendar.MONTH) + 1;
                    currentDateString2 = currentDate.get(Calendar.YEAR) + 1 + "-" + month + "-" + currentDate.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(this,  currentDateString2, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        validateAndSetDate(date, date2);
                    }
                });
                break;
            case R.id.trading_cards_date3:
                String currentDateString3 = date3.getText().toString();
                if (TextUtils.isEmpty(currentDateString3)) {
                    Calendar currentDate = Calendar.getInstance();
                    int month = currentDate.get(Calendar.MONTH) + 1;
                    currentDateString3 = currentDate.get(Calendar.YEAR) + 1 + "-" + month + "-" + currentDate.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(this,  currentDateString3, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        validateAndSetDate(date, date3);
                    }
                });
                break;
            case R.id.trading_cards_photo1:

                // A locked slot opens no chooser, so its picture cannot be replaced.
                if (inspectionDone) { return; }

                // The slot number is stored on the picker rather than passed through the intent.
                // onActivityResult reads it back to decide which slot receives the uploaded photo.
                photoPicker.setRequestCode(1);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        // Only the permission is requested here; onPermissionResult starts the
                        // camera or album once the permission utility reports back.
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.trading_cards_photo2:

                if (proofOfInsuranceDone) { return; }

                photoPicker.setRequestCode(2);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.trading_cards_photo3:

                if (cardsDone) { return; }

                photoPicker.setRequestCode(3);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.trading_cars_submit:

                // The car id comes straight from the starting intent at submit time and is not
                // cached in a field.
                String id = getIntent().getStringExtra(KEY_TRADING_GUIDE_CARID);
                String vehicleAnnual = date1.getText().toString();
                // Locked slots send an empty date, and the same applies to the two checks below.
                if (inspectionDone) {
                    vehicleAnnual = "";
                }

                String insuranceExpireDate = date2.getText().toString();
                if (proofOfInsuranceDone) {
                    insuranceExpireDate = "";
                }

                String sectorialLicenceExpire = date3.getText().toString();
                if (cardsDone) {
                    sectorialLicenceExpire = "";
                }

                // A slot with no new photo in this session sends "" as its path, even when a
                // picture loaded from the extras is on screen.
                CarCardPhotoEditRequest request = new CarCardPhotoEditRequest(id, vehicleAnnual, photoPath1, insuranceExpireDate, photoPath2, sectorialLicenceExpire, photoPath3);
                // Only a successful response shows the confirmation, whose OK button closes the
                // screen; failures are left to ErrorHandlingCallback.
                new ApiRequest(this, request, new ErrorHandlingCallback(this) {
                    @Override
                    public void onResponse(Object object) {
                        new AlertDialog.Builder(TradingCardsActivity.this)
                                .setTitle(R.string.tips)
                                .setMessage(R.string.change_success)
                                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    }
                }).send();

                break;
        }
    }

    private void loadExtras() {
        // Each extra is optional: an empty or missing value leaves that view as the layout defines
        // it.
        Bundle bundle = getIntent().getExtras();

        String checkYear = bundle.getString(KEY_CAR_YEAR_CHECK);
        String insuranceyear = bundle.getString(KEY_INSURANCE);

        if (!TextUtils.isEmpty(checkYear)) {
            // The year text is shown with a fixed label appended.
            carCheckYear.setText(checkYear + "有效期至");
        }

        if (!TextUtils.isEmpty(insuranceyear)) {
            insuranceName.setText(insuranceyear + "有效期至");
        }

        String value1 = bundle.getString(KEY_TRADING_INSPECTION);
        if (!TextUtils.isEmpty(value1)) {
            date1.setText(value1);
        }

        String image1 = bundle.getString(KEY_TRADING_INSPECTION_IMG);
        // An existing image is shown and the camera icon hidden, but photoPath1 stays empty, so
        // submit sends no path for it unless a new photo is picked.
        if (!TextUtils.isEmpty(image1)) {
            ImageLoader.loadImage(this, photo1, image1);
            camera1.setVisibility(View.GONE);
        }

        String value2 = bundle.getString(KEY_TRADING_PROOFOFINSURANCE);
        if (!TextUtils.isEmpty(value2)) {
            date2.setText(value2);
        }

        String image2 = bundle.getString(KEY_TRADING_PROOFOFINSURANCE_IMG);
        if (!TextUtils.isEmpty(image2)) {
            ImageLoader.loadImage(this, photo2, image2);
            camera2.setVisibility(View.GONE);
        }

        String value3 = bundle.getString(KEY_TRADING_CARDS);
        if (!TextUtils.isEmpty(value3)) {
            date3.setText(value3);
        }

        String image3 = bundle.getString(KEY_TRADING_CARDS_IMG);
        if (!TextUtils.isEmpty(image3)) {
            ImageLoader.loadImage(this, photo3, image3);
            camera3.setVisibility(View.GONE);
        }

        String auditing1 = bundle.getString(KEY_TRADING_INSPECTION_STATUS);
        // Only the exact status "1" locks; any other value leaves the slot editable.
        if (!TextUtils.isEmpty(auditing1) && auditing1.equals("1")) {
            lockInspection();
        }

        String auditing2 = bundle.getString(KEY_TRADING_PROOFOFINSURANCE_STATUS);
        if (!TextUtils.isEmpty(auditing2) && auditing2.equals("1")) {
            lockProofOfInsurance();
        }

        String auditing3 = bundle.getString(KEY_TRADING_CARDS_STATUS);
        if (!TextUtils.isEmpty(auditing3) && auditing3.equals("1")) {
            lockCards();
        }
        // The submit button is hidden only when all three slots are locked; one editable slot
        // keeps it visible.
        if (inspectionDone && proofOfInsuranceDone && cardsDone) {
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * The three lock methods are called only from loadExtras; each sets its flag and disables its
     * date view.
     */
    private void lockInspection() {
        inspectionDone = true;
        date1.setEnabled(false);
    }

    private void lockProofOfInsurance() {
        proofOfInsuranceDone = true;
        date2.setEnabled(false);
    }

    private void lockCards() {
        cardsDone = true;
        date3.setEnabled(false);
    }

    /*****************************************
     * permission
     *****************************************/
    public void requestPermission(String permission) {
        // A single permission is requested, and its outcome is delivered to onPermissionResult
        // through the method reference.
        PermissionUtils.getPermissions(this, this::onPermissionResult, new String[]{permission});
    }

    private void onPermissionResult(String permission, String result) {
        // The branch depends only on which permission was asked for; the result argument is not
        // read. Camera uses request code 1 and album uses 2, matching the cases in
        // onActivityResult, and both are separate from the slot number held by photoPicker.
        if (Manifest.permission.CAMERA.equals(permission)) {
            // A millisecond timestamp gives each capture its own file name.
            cameraFileName = System.currentTimeMillis() + "pic.jpg";
            startActivityForResult(photoPicker.createCaptureIntent(cameraFileName), 1);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            startActivityForResult(photoPicker.createAlbumIntent(), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        // The slot is read once when the result arrives, so the upload callback targets the slot
        // that was tapped before this capture.
        final int slot = photoPicker.getRequestCode();
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The capture path is rebuilt from the app's external "image" directory plus
                    // cameraFileName.
                    String path = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + cameraFileName;
                    photoPicker.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String path, String url) {
                            Logger.debug(path + "--" + url);
                            onPhotoReady(slot, path, url);
                        }
                    }, path, 50);
                } else {
                    Logger.info("取消拍照");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The chosen image is read through the content resolver; try-with-resources
                    // closes the stream after decoding and after saveAndUpload has been called.
                    uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    Bitmap bitmap = null;
                    try (InputStream in = cr.openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                        photoPicker.saveAndUpload(this, bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String path, String url) {
                                Logger.debug(path + "--" + url);
                                onPhotoReady(slot, path, url);
                            }
                        }, System.currentTimeMillis() + "pic.jpg", 50);
                    } catch (IOException e) {
                        // On a read failure the trace is printed and no slot is updated.
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("取消选择照片");
                }
                break;
        }
        // super is called after the request has been handled, for both request codes and any other
        // code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The target slot is the picker's request code taken when the result arrived, so a tap on
     * another slot before the upload finishes does not redirect this photo.
     */
    private void onPhotoReady(int slot, String path, String url) {
        // A slot value outside 1 to 3 changes nothing.
        switch (slot) {
            case 1:
                photoPath1 = path;
                photoPicker.showImage(photo1, url);
                camera1.setVisibility(View.GONE);
                break;
            case 2:
                photoPath2 = path;
                photoPicker.showImage(photo2, url);
                camera2.setVisibility(View.GONE);
                break;
            case 3:
                photoPath3 = path;
                photoPicker.showImage(photo3, url);
                camera3.setVisibility(View.GONE);
                break;
        }
    }

    private void validateAndSetDate(String string, TextView textView) {
        // If parsing fails, date keeps this current-time value and the expiry check runs against
        // now.
        Date date = new Date();
        try {
            // When parsing, MM and dd also accept single digits, so unpadded strings such as the
            // defaults built in onClick parse.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.parse(string);
        } catch (Exception e) {}

        // When isExpiringSoon reports true for the chosen date against now, a toast is shown and
        // the field keeps its old text.
        boolean expiringSoon = DatePickerDialog.isExpiringSoon(new Date(), date);
        if (expiringSoon) {
            String msg = "您的证件即将到期，请更换后重新注册。示例出行要求证件有效期至少大于1个月";
            Toast.makeText(HBCApplication.instance, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // The accepted string is stored exactly as the picker returned it, not reformatted.
        textView.setText(string);
    }
}
