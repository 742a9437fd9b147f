/*
 * Shows the guide's saved identity document and sends it again for authentication. loadIdentity
 * fetches it with GuideCardDetailRequest into the identity field, which showIdentity and showType
 * then render. The type row writes the picked type into that same field. Submit sends the type,
 * the trimmed number and date, and the photo URLs held in identity with STATUS_SUBMITTED, then
 * reloads.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.IdentityAuthenticationBean;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.GuideCardDetailRequest;
import app.request.UpdateIdentityRequest;
import app.util.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 身份认证: the guide's identity document (type, number, expiry and its two photos) as saved, and
 * handing it in again for authentication.
 */
@ContentView(R.layout.activity_identity_authentication)
public class IdentityAuthenticationActivity extends BaseMessageHandlerActivity {

    /** authenticationStatus of a document handed in for authentication. */
    private static final int STATUS_SUBMITTED = 1;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.identity_status)
    TextView statusText;
    @ViewInject(R.id.identity_type)
    TextView typeText;
    @ViewInject(R.id.identity_no)
    EditText numberInput;
    @ViewInject(R.id.identity_valid_date)
    EditText validDateInput;
    @ViewInject(R.id.identity_card_image)
    ImageView cardImage;
    @ViewInject(R.id.identity_card_hand_image)
    ImageView cardHandImage;

    /**
     * The picker writes into this object and submit reads from it, and each load replaces it
     * whole.
     */
    IdentityAuthenticationBean identity = new IdentityAuthenticationBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        loadIdentity();
    }

    private void loadIdentity() {
        new ApiRequest(this, new GuideCardDetailRequest(), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                if (data instanceof IdentityAuthenticationBean) {
                    // Replacing the bean drops any type picked in the dialog before this answer
                    // arrived.
                    identity = (IdentityAuthenticationBean) data;
                    showIdentity();
                }
            }
        }).send();
    }

    private void showIdentity() {
        String[] statuses = getResources().getStringArray(R.array.identity_status_array);
        // The status is an index into identity_status_array. For example, status 1 with a
        // three-entry array shows entry 1, while an out-of-range value leaves the previous text in
        // place.
        if (identity.authenticationStatus >= 0 && identity.authenticationStatus < statuses.length) {
            statusText.setText(statuses[identity.authenticationStatus]);
        }
        showType();
        numberInput.setText(identity.identityNo);
        validDateInput.setText(identity.identityValidDate);
        // An empty URL skips loading, so that ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(identity.identityCardUrl)) {
            ImageLoader.loadImage(HBCApplication.instance, cardImage, identity.identityCardUrl);
        }
        if (!TextUtils.isEmpty(identity.identityCardHandUrl)) {
            ImageLoader.loadImage(HBCApplication.instance, cardHandImage, identity.identityCardHandUrl);
        }
    }

    /** identityType is the 1-based index of idcard_type_array. */
    private void showType() {
        String[] types = getResources().getStringArray(R.array.idcard_type_array);
        // The type is 1-based, and 0 means none chosen. Picking dialog row 2 stores 3, which shows
        // types[2]; any value above the array length leaves the text unchanged.
        if (identity.identityType > 0 && identity.identityType <= types.length) {
            typeText.setText(types[identity.identityType - 1]);
        }
    }

    @Event({R.id.identity_type, R.id.identity_submit})
    private void onClick(View view) {
        if (view.getId() == R.id.identity_type) {
            new AlertDialog.Builder(this).setItems(R.array.idcard_type_array, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is stored 1-based so that it matches showType and the zero test
                    // done on submit.
                    identity.identityType = which + 1;
                    showType();
                }
            }).show();
            return;
        }
        // The number and date are trimmed, so input made only of spaces counts as empty below.
        String number = numberInput.getText().toString().trim();
        String validDate = validDateInput.getText().toString().trim();
        // If any field is missing, a toast is shown and nothing is sent.
        if (identity.identityType == 0 || TextUtils.isEmpty(number) || TextUtils.isEmpty(validDate)) {
            Toast.makeText(this, R.string.identity_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }
        // The two photo URLs are sent as the last load left them, since nothing on this screen
        // changes them.
        UpdateIdentityRequest request = new UpdateIdentityRequest(STATUS_SUBMITTED, identity.identityType, number, validDate,
                identity.identityCardUrl, identity.identityCardHandUrl);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                // A reload follows any answer that reaches onResponse, so the status text shows
                // the server's new value.
                loadIdentity();
            }
        }).send();
    }
}
