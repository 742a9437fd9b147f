/*
 * Runs a two-step personal registration in one container. onCreate fetches the saved personal info
 * once and shows the role fragment with it. Each fragment reports back through
 * onFragmentInteraction with its step number. Step 1 swaps in the info fragment on the back stack,
 * so Back returns to the role step. Step 2 posts the info with the submit flag and closes the
 * screen on response. Each step gets the info object that the step before it handed back.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RegisterPersonalInfo;
import com.evnevex.guide.fragment.RegisterFragment;
import com.evnevex.guide.fragment.RegisterPersonalInfoFragment;
import com.evnevex.guide.fragment.RegisterSelectRoleFragment;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.RegisterPersonRequest;
import app.request.RegisterPersonalInfoRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The register centre's personal step: the guide picks a role (step 1), then fills in the personal
 * info (step 2), which is saved and closes the screen. The saved info, if any, fills both steps.
 */
@ContentView(R.layout.activity_register_personal)
public class RegisterPersonalActivity extends BaseMessageHandlerActivity
        implements RegisterFragment.OnFragmentInteractionListener<RegisterPersonalInfo> {

    /** validFlag of the personal info when it is handed in as complete. */
    private static final int VALID_FLAG_SUBMIT = 1;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a fresh start: after recreation the fragment manager restores the shown step
        // itself, and loading again would put the role step back over it.
        if (savedInstanceState == null) {
            loadPersonalInfo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the response is not a RegisterPersonalInfo (null included), an empty one is used, so the
     * role step always gets a non-null object to fill.
     */
    private void loadPersonalInfo() {
        new ApiRequest(this, new RegisterPersonalInfoRequest(), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                RegisterPersonalInfo info = data instanceof RegisterPersonalInfo ? (RegisterPersonalInfo) data : new RegisterPersonalInfo();
                // The first step is not added to the back stack, so Back from it leaves the
                // activity.
                showStep(RegisterSelectRoleFragment.newInstance(info), false);
            }
        }).send();
    }

    /**
     * commitAllowingStateLoss lets a response that arrives after onSaveInstanceState still show
     * the step instead of throwing; such a change may be lost if the activity is then recreated.
     */
    private void showStep(Fragment fragment, boolean backStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.register_personal_container, fragment);
        if (backStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A step number other than 1 or 2 is ignored.
     */
    @Override
    public void onFragmentInteraction(int step, RegisterPersonalInfo info) {
        if (step == 1) {
            showStep(RegisterPersonalInfoFragment.newInstance(info), true);
        } else if (step == 2) {
            new ApiRequest(this, new RegisterPersonRequest(info, VALID_FLAG_SUBMIT), new ErrorHandlingCallback(this) {
                @Override
                public void onResponse(Object data) {
                    finish();
                }
            }).send();
        }
    }
}
