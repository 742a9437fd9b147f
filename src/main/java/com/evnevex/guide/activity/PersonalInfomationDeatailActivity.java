/*
 * A read-only screen that shows a guide's base profile, passed in as a serializable PersonalInfo
 * extra. onCreate sets up the toolbar and calls showInfo, which fills the text views directly and
 * hands coded fields to helper methods that map numbers to labels. The ID photos and the guide
 * certificate photo are sized from the screen width before they load. With no extra, the views
 * keep their layout defaults.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.PersonalInfo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.ImageLoader;
import app.util.ImageUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_personal_infomation_deatail)
public class PersonalInfomationDeatailActivity extends BaseMessageHandlerActivity {

    /**
     * Extra key under which the caller puts the PersonalInfo to show.
     */
    public static final String KEY_PERSONAL_OBJECT = "key_personal_object";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    //基本信息
    @ViewInject(R.id.personal_name)            TextView nameView;
    @ViewInject(R.id.personal_gender)          TextView genderView;
    @ViewInject(R.id.personal_birthday)        TextView birthdayView;
    @ViewInject(R.id.personal_hometown)        TextView hometownView;
    @ViewInject(R.id.personal_service_country) TextView serviceCountryView;
    @ViewInject(R.id.personal_service_area)    TextView serviceAreaView;

    //管家证
    @ViewInject(R.id.personal_guide_auth)TextView guideAuthView;
    //学历资质
    @ViewInject(R.id.personal_eductaion_qualifications)TextView educationView;
    //证件信息
    @ViewInject(R.id.personal_id_type)TextView idTypeView;
    @ViewInject(R.id.personal_id_num)TextView idNumView;
    @ViewInject(R.id.personal_id_expire_date)TextView idExpireView;
    @ViewInject(R.id.personal_id_front_image)ImageView idFrontImage;
    @ViewInject(R.id.personal_id_behand_image)ImageView idBackImage;
    @ViewInject(R.id.guide_auth_picture)ImageView guideAuthImage;
    @ViewInject(R.id.guide_auth_line)View guideAuthLine;

    //服务语言
    @ViewInject(R.id.personal_language_layout) View languageLayout;
    @ViewInject(R.id.personal_service_language) TextView serviceLanguageView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("基本资料");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showInfo();
    }

    /**
     * Fills every view from the extra; empty expiry date and hometown are
     * shown as "无".
     */
    private void showInfo() {
        Intent intent = getIntent();
        // The object must be Serializable; if the extra is missing, every view stays as laid out.
        PersonalInfo info = (PersonalInfo) intent.getSerializableExtra(KEY_PERSONAL_OBJECT);
        if (info != null) {
            birthdayView.setText(info.birthday);
            showEducation(info.education);
            showGuideAuth(info);
            showIdType(info.identityType);
            if (TextUtils.isEmpty(info.identityValidDate)) {
                idExpireView.setText("无");
            } else {
                idExpireView.setText(info.identityValidDate);
            }
            genderView.setText(info.genderName);
            if (TextUtils.isEmpty(info.hometownName)) {
                hometownView.setText("无");
            } else {
                hometownView.setText(info.hometownName);
            }
            idNumView.setText(info.identityNo);
            nameView.setText(info.guideName);
            serviceAreaView.setText(info.cityName);
            serviceCountryView.setText(info.countryName);

            // Photos span the screen width minus 66dp at a 3:2 ratio. For example, on a 1080 px
            // screen where 66dp is 198 px, they are 882 × 588 px.
            int with = ScreenUtil.screenWidth - ScreenUtil.dip2px(66);
            int hight = with * 2 / 3;
            idFrontImage.getLayoutParams().width = with;
            idFrontImage.getLayoutParams().height = hight;
            idBackImage.getLayoutParams().width = with;
            idBackImage.getLayoutParams().height = hight ;
            // The URLs are resized to the same pixel size as the views before loading.
            ImageLoader.loadImage(HBCApplication.instance, idFrontImage, ImageUtils.resizeOssUrl(with, hight, info.identitySrc));
            ImageLoader.loadImage(HBCApplication.instance, idBackImage, ImageUtils.resizeOssUrl(with, hight, info.identityPersonSrc));
            // The language row is shown only when service languages are set.
            if(!TextUtils.isEmpty(info.serviceLanguages)){
                languageLayout.setVisibility(View.VISIBLE);
                serviceLanguageView.setText(info.serviceLanguages);
            } else {
                languageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Codes 1 to 5 map to ID card, passport, driving licence, residence permit and other; any
     * other code leaves the view's text unchanged.
     */
    private void showIdType(int identityType) {
        switch (identityType) {
            case 1:
                idTypeView.setText("身份证");
                break;
            case 2:
                idTypeView.setText("护照");
                break;
            case 3:
                idTypeView.setText("驾照");
                break;
            case 4:
                idTypeView.setText("居住证");
                break;
            case 5:
                idTypeView.setText("其他");
                break;
        }
    }

    private void showGuideAuth(PersonalInfo info) {
        // Any hasPaper other than 1 means no certificate: the label reads "无" and the photo row is
        // hidden.
        if (info.hasPaper != 1) {
            guideAuthLine.setVisibility(View.GONE);
            guideAuthImage.setVisibility(View.GONE);
            guideAuthView.setText("无");
            return;
        }
        guideAuthView.setText("有");
        // A certificate with no photo URL shows "有" with the photo row hidden.
        if (!TextUtils.isEmpty(info.guideIdentitySrc)) {
            guideAuthLine.setVisibility(View.VISIBLE);
            guideAuthImage.setVisibility(View.VISIBLE);
            // Sized like the ID photos, but the URL is loaded as is, without resizeOssUrl.
            int with = ScreenUtil.screenWidth - ScreenUtil.dip2px(66);
            int hight = with * 2 / 3;
            guideAuthImage.getLayoutParams().width = with;
            guideAuthImage.getLayoutParams().height = hight ;
            ImageLoader.loadImage(HBCApplication.instance, guideAuthImage, info.guideIdentitySrc);
        } else {
            guideAuthLine.setVisibility(View.GONE);
            guideAuthImage.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the education code to a label, with 1 to 5 going from below
     * junior college up to doctorate.
     */
    private void showEducation(int position) {
        switch (position) {
            case 1:
                educationView.setText("大专以下");
                break;
            case 2:
                educationView.setText("大专");
                break;
            case 3:
                educationView.setText("本科");
                break;
            case 4:
                educationView.setText("硕士");
                break;
            case 5:
                educationView.setText("博士");
                break;
            // Zero or any code outside 1 to 5 shows "无".
            default:
                educationView.setText("无");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
