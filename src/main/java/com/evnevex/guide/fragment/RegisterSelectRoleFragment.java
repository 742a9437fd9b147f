/*
 * Lets a registrant choose between two roles and reports the choice as registration step 1. The
 * RegisterPersonalInfo from the arguments gets tourType 1 for guide-and-driver or 2 for driver,
 * and is then passed to the listener. A third button opens DrpDetailActivity with a title and page
 * address describing the difference between the roles.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.data.entity.RegisterPersonalInfo;

import app.util.DeviceInfo;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterSelectRoleFragment extends RegisterFragment {

    public RegisterPersonalInfo registerPersonalInfo;

    @ViewInject(R.id.role_driver_image)
    View image1;
    @ViewInject(R.id.role_guide_driver_image)
    View image2;

    public static RegisterSelectRoleFragment newInstance(RegisterPersonalInfo registerPersonalInfo) {
        RegisterSelectRoleFragment fragment = new RegisterSelectRoleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_personalinfo", registerPersonalInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            registerPersonalInfo = (RegisterPersonalInfo) getArguments().getSerializable("key_personalinfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the image views keep the layout params from their own
        // container, which setImageSize then edits.
        View view = inflater.inflate(R.layout.fragment_select_role, null);
        ViewInjector.getInstance().inject(this, view);
        setImageSize();
        return view;
    }

    /**
     * The images are sized to 92% of the screen width with a 345:160 aspect ratio; for example, a
     * 1080 px screen gives a width of 993 and a height of 993*160/345 = 460. Multiplying before
     * dividing avoids losing precision to integer division.
     */
    private void setImageSize(){
        final int width = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.92);
        final int height = width* 160/345;
        image1.getLayoutParams().width = width;
        image1.getLayoutParams().height = height;
        image2.getLayoutParams().width = width;
        image2.getLayoutParams().height = height;
    }

    @Event({R.id.role_driver,R.id.role_guide_driver, R.id.diff_guide_driver})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.diff_guide_driver://司导区别介绍
                Intent intent = new Intent(getActivity(), DrpDetailActivity.class);
                intent.putExtra("key_title", getString(R.string.register_diff_guide_divder_title));
                intent.putExtra("url", "https://info.travel-service.example/guide/messageNew.html?articleId=61");
                getActivity().startActivity(intent);
                break;
            case R.id.role_guide_driver://司兼导
                // The role is written into the shared record before the listener is called, so the
                // next step receives it.
                registerPersonalInfo.tourType = 1;
                if(mListener != null) {
                    mListener.onFragmentInteraction(1, registerPersonalInfo);
                }
                break;
            case R.id.role_driver://司机
                registerPersonalInfo.tourType = 2;
                if(mListener != null) {
                    mListener.onFragmentInteraction(1, registerPersonalInfo);
                }
                break;
        }
    }
}
