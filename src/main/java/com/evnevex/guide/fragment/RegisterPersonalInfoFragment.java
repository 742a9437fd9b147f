/*
 * Collects a registering guide's personal details on one form and passes them on as the next
 * registration step. A RegisterPersonalInfo arrives through the fragment arguments and is copied
 * into the views by fillView. Pickers, dialogs and activity results then update that same object
 * in place. When the next-step button is pressed, check() validates it field by field and, on
 * success, hands it to the listener with step code 2. The portrait comes from the camera (request
 * 1) or the album (request 2) through the inherited ImagePicker, and the hometown comes from
 * ChooseHometownActivity (request 102).
 */
package com.evnevex.guide.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.ChooseHometownActivity;
import com.evnevex.guide.data.entity.RegisterPersonalInfo;
import com.evnevex.tools.Logger;

import app.util.DateHelper;
import app.util.DatePickerDialog;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImagePicker;
import app.util.ImageUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterPersonalInfoFragment extends RegisterFragment {

    @ViewInject(R.id.iv_portrait)
    ImageView ivPortrait;

    @ViewInject(R.id.et_name)
    EditText et_name;

    @ViewInject(R.id.tv_gender)
    TextView tv_gender;

    @ViewInject(R.id.tv_birthday)
    TextView tv_birthday;

    @ViewInject(R.id.et_current_career)
    EditText et_current_career;

    @ViewInject(R.id.tv_degree)
    TextView tv_degree;

    @ViewInject(R.id.et_wechat_no)
    EditText et_wechat_no;

    @ViewInject(R.id.et_email_addr)
    EditText etEmail;

    /**
     * The record the whole form reads and writes; fillView, check and every picker dereference it,
     * so it must be set in onCreate before the view is built.
     */
    public RegisterPersonalInfo registerPersonalInfo;
    @ViewInject(R.id.tv_original_hometown)
    TextView tv_original_hometown;
    /**
     * Stores the record under "key_personalinfo", the same key onCreate reads back.
     */
    public static RegisterPersonalInfoFragment newInstance(RegisterPersonalInfo registerPersonalInfo) {
        RegisterPersonalInfoFragment fragment = new RegisterPersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_personalinfo", registerPersonalInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            registerPersonalInfo = (RegisterPersonalInfo) getArguments().getSerializable("key_personalinfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_personal_info, container, false);
        ViewInjector.getInstance().inject(this, view);
        fillView();
        // The picker is built after the views are injected; selectPicture and onActivityResult use
        // it, so they depend on onCreateView having run.
        uploadImgUtils = new ImagePicker(getActivity(), inflater);
        return view;
    }

    private void fillView() {
        // A non-empty name is the only trigger for filling the form, so a record without a name
        // leaves every field blank, even if other values are set.
        if (!TextUtils.isEmpty(registerPersonalInfo.guideName)) {
            et_name.setText(registerPersonalInfo.guideName);
            tv_birthday.setText(DateHelper.normalizeDate(registerPersonalInfo.birthday));

            String[] gender_strings = HBCApplication.instance.getResources().getStringArray(R.array.gender_array);
            // Gender is stored 1-based, so gender 1 shows gender_strings[0] and gender 2 shows
            // gender_strings[1]; null or 0 leaves the view unchanged.
            if (registerPersonalInfo.gender != null && registerPersonalInfo.gender > 0) {
                tv_gender.setText(gender_strings[registerPersonalInfo.gender - 1]);
            }

            if (!TextUtils.isEmpty(registerPersonalInfo.jobName)) {
                et_current_career.setText(registerPersonalInfo.jobName);
            }
            String[] degree_stringArray = HBCApplication.instance.getResources().getStringArray(R.array.register_degree_array);
            // The bounds check keeps the 1-based index inside the array; for example, education 3
            // shows item 2, while 0 or a value above the array length shows nothing.
            if (registerPersonalInfo.education != null
                    && registerPersonalInfo.education > 0
                    && registerPersonalInfo.education <= degree_stringArray.length) {
                tv_degree.setText(degree_stringArray[registerPersonalInfo.education - 1]);
            }

            tv_original_hometown.setText(registerPersonalInfo.hometownName);

            et_wechat_no.setText(registerPersonalInfo.weixin);
            etEmail.setText(registerPersonalInfo.email);

            // A local path takes precedence over the uploaded URL; the default head image is given
            // as the fallback in both cases.
            if(!TextUtils.isEmpty(registerPersonalInfo.localAvatar)){
                ImageLoader.loadLocalImageWithRes(HBCApplication.instance,
                        ivPortrait, registerPersonalInfo.localAvatar, R.mipmap.ic_guide_default_head);
            } else if (!TextUtils.isEmpty(registerPersonalInfo.avatar)) {
                ImageLoader.loadImageWithPlaceholder(HBCApplication.instance, ivPortrait,
                        registerPersonalInfo.avatar, ContextCompat.getDrawable(HBCApplication.instance,R.mipmap.ic_guide_default_head));
            }
        }
    }

    /**
     * These view IDs are bound to this private method when ViewInjector runs in onCreateView.
     */
    @Event({R.id.next_step, R.id.register_header_layout,
            R.id.tv_birthday, R.id.tv_gender, R.id.tv_degree, R.id.tv_original_hometown})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                // The form advances only when a listener is attached and check() passes; check()
                // also writes the text fields into the record before it is sent.
                if (mListener != null && check()) {
                    // The keyboard is closed through et_wechat_no's window token, which belongs to
                    // the same window as every field, before the next page or dialog appears.
                    hideSoftInput(et_wechat_no);
                    mListener.onFragmentInteraction(2, registerPersonalInfo);
                }
                break;
            case R.id.register_header_layout:
                hideSoftInput(et_wechat_no);
                selectPicture();
                break;
            case R.id.tv_birthday:
                hideSoftInput(et_wechat_no);
                selectBirthday();
                break;
            case R.id.tv_gender:
                hideSoftInput(et_wechat_no);
                selectGender();
                break;
            case R.id.tv_degree:
                hideSoftInput(et_wechat_no);
                selectDegree();
                break;
            case R.id.tv_original_hometown:
                hideSoftInput(et_wechat_no);
                // Request code 102 is matched in onActivityResult to read the chosen city.
                startActivityForResult(new Intent(getActivity(), ChooseHometownActivity.class), 102);
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast, so only one message
     * shows at a time. Name and WeChat ID are written into the record as soon as they pass, so a
     * later failure still leaves them updated. Job and email are written only once everything
     * passes, with blanks stored as empty strings.
     */
    private boolean check() {
        // avatar is set only by showImageNew after an upload callback, so a picked image that has
        // not finished uploading does not satisfy this check.
        if (TextUtils.isEmpty(registerPersonalInfo.avatar)) {
            Toast.makeText(HBCApplication.instance, R.string.register_input_upload_photo, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Toast.makeText(HBCApplication.instance, R.string.register_input_name, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            registerPersonalInfo.guideName = et_name.getText().toString();
        }
        // Gender and education are set only by their dialogs, so the record is checked rather than
        // a view.
        if (registerPersonalInfo.gender == null) {
            Toast.makeText(HBCApplication.instance, R.string.register_input_gender, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(registerPersonalInfo.birthday)) {
            Toast.makeText(HBCApplication.instance, R.string.register_input_birthday, Toast.LENGTH_SHORT).show();
            return false;
        } else if(!DateHelper.isYearDiffInRange(registerPersonalInfo.birthday, 20, 60)) {
            Toast.makeText(HBCApplication.instance, "您的年龄不符合 20-60 周岁的标准", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (registerPersonalInfo.education == null) {
            Toast.makeText(HBCApplication.instance, R.string.register_input_degree, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The WeChat ID is trimmed, so input made only of spaces counts as empty.
        if(TextUtils.isEmpty(et_wechat_no.getText().toString().trim())) {
            Toast.makeText(HBCApplication.instance, R.string.register_input_wechat, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            registerPersonalInfo.weixin = et_wechat_no.getText().toString().trim();
        }

        // email
        boolean isEmailInvalid = !TextUtils.isEmpty(etEmail.getText().toString().trim()) && !StringUtils.isEmail(etEmail.getText().toString().trim());
        // isEmailInvalid is true only for non-empty text that fails StringUtils.isEmail, so a
        // blank email passes as optional.
        if(!TextUtils.isEmpty(etEmail.getText().toString().trim()) && isEmailInvalid) {
            Toast.makeText(HBCApplication.instance,"请检查Email格式",Toast.LENGTH_SHORT).show();
            return false;
        }

        // job
        if(!TextUtils.isEmpty(et_current_career.getText().toString().trim())) {
            registerPersonalInfo.jobName = et_current_career.getText().toString().trim();
        } else {
            registerPersonalInfo.jobName = "";
        }

        // email
        if(!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            registerPersonalInfo.email = etEmail.getText().toString().trim();
        } else {
            registerPersonalInfo.email = "";
        }

        return true;
    }

    /**
     * Each source requests only the permission it needs: the camera choice asks for CAMERA, the
     * album choice for WRITE_EXTERNAL_STORAGE.
     */
    private void selectPicture() {
        uploadImgUtils.showChooseDialog(new ImagePicker.ChooseListener() {
            @Override
            public void onCamera() {
                grantPermission(RegisterPersonalInfoFragment.this, Manifest.permission.CAMERA);
            }

            @Override
            public void onAlbum() {
                grantPermission(RegisterPersonalInfoFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * Both the URL and the local path are stored before the image is displayed, so check() sees
     * the avatar even if loading the thumbnail throws.
     */
    private void showImageNew(String url, String localPath) {
        registerPersonalInfo.avatar = url;
        registerPersonalInfo.localAvatar = localPath;
        try {
            // 80 dp is converted to pixels and used as both the width and height of the resized
            // image.
            final int width = DeviceInfo.dpToPx(HBCApplication.instance, 80);
            String imageUrl;
            imageUrl= ImageUtils.resizeOssUrl(width, width, localPath);
            ImageLoader.loadLocalImageWithRes(HBCApplication.instance, ivPortrait, imageUrl, R.mipmap.ic_guide_default_head);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void selectBirthday() {
        String datetime = tv_birthday.getText().toString();
        String default_date;
        // An empty birthday view pre-selects the date given by getDateTwentyThreeYearsAgo;
        // otherwise the picker opens on the current text.
        if (TextUtils.isEmpty(datetime)) {
            default_date = DateHelper.getDateTwentyThreeYearsAgo();
        } else {
            default_date = datetime;
        }

        DatePickerDialog.DateSelectListener listener = new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                Logger.log("Choose date is " + date);
                tv_birthday.setText(date);
                // The view and the record get the same date string, and check() later validates
                // that string.
                registerPersonalInfo.birthday = date;
            }
        };

        new DatePickerDialog(getActivity(), default_date, "1", listener);
    }

    private void selectGender() {
        final CharSequence[] items = HBCApplication.instance.getResources().getStringArray(R.array.gender_array);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // -1 tells setSingleChoiceItems that no item is pre-checked, which is the case for a
        // record without a gender.
        int select = -1;
        if (registerPersonalInfo.gender != null) {
            select = getGender(registerPersonalInfo.gender);
        }
        builder.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String gender = items[which].toString();
                tv_gender.setText(gender);
                dialog.dismiss();
                // Stored 1-based: tapping the second item stores 2, and getGender(2) maps it back
                // to index 1 when the dialog reopens.
                registerPersonalInfo.gender = which+1;
            }
        });
        AlertDialog dlg = builder.create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    private void selectDegree() {
        final CharSequence[] items = HBCApplication.instance.getResources().getStringArray(R.array.register_degree_array);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.register_input_degree);
        // Uses the same 1-based mapping as fillView; for example, education 2 pre-checks item 1,
        // and an out-of-range value pre-checks nothing.
        int select = -1;
        if (registerPersonalInfo.education != null
                && registerPersonalInfo.education > 0
                && registerPersonalInfo.education <= items.length) {

            select = registerPersonalInfo.education - 1;
        }
        builder.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String degree = items[which].toString();
                tv_degree.setText(degree);
                dialog.dismiss();
                // Stored 1-based, matching the lookups in fillView and check.
                registerPersonalInfo.education = which + 1;
            }
        });
        AlertDialog dlg = builder.create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:// 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is read from the app's external "image" files directory under the
                    // inherited cameraPhotoName, then uploaded; the callback updates the portrait.
                    String path = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + cameraPhotoName;
                    uploadImgUtils.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String url, String localPath) {
                            Logger.log(url + "--"+ localPath);
                            showImageNew(url, localPath);
                        }
                    }, path, 70);
                } else {
                    Logger.log("取消拍照");
                }
                break;
            case 2:// 相册
                if (resultCode == Activity.RESULT_OK) {

                    // The returned content Uri is opened through the ContentResolver, and
                    // try-with-resources closes the stream even if decoding or saving throws.
                    Uri selectedImage = data.getData();
                    ContentResolver resolver = HBCApplication.instance.getContentResolver();
                    try (InputStream in = resolver.openInputStream(selectedImage)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        uploadImgUtils.saveAndUpload(HBCApplication.instance, bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String url, String localPath) {
                                Logger.log(url + "--"+ localPath);
                                showImageNew(url, localPath);
                            }
                        }, System.currentTimeMillis()+"pic.jpg",70);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.log("取消选择照片");
                }
                break;
            case 102: {
                // data is null when the chooser closes without a result, which leaves the hometown
                // unchanged; the city name and id are stored together.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String addr = bundle.getString("cityName");
                    tv_original_hometown.setText(addr);
                    registerPersonalInfo.hometownId = bundle.getInt("cityId");
                    registerPersonalInfo.hometownName = addr;
                }
                break;
            }
            default:
                break;
        }
        // Runs for every request code, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is left as is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Maps a stored gender to the dialog's item index: 2 becomes 1, and any other value becomes 0.
     */
    private int getGender(int gender) {
        return gender == 2 ? 1 : 0;
    }
}
