/*
 * A base fragment for registration steps that passes step results to its host activity. It also
 * asks for camera or storage permission and then opens a capture or album picker. The host must
 * implement OnFragmentInteractionListener, or onAttach throws. onNext forwards a position and a
 * value while the fragment is attached and does nothing after onDetach. In grantPermission, a
 * CAMERA result starts a capture with request code 1, and a WRITE_EXTERNAL_STORAGE result starts
 * the album picker with request code 2.
 */
package com.evnevex.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garravex.mobile.permission.PermissionUtils;

import app.util.ImagePicker;

public class RegisterFragment extends Fragment {

    protected OnFragmentInteractionListener mListener;

    /**
     * Must be set before grantPermission runs, because both permission results call into it.
     */
    public ImagePicker uploadImgUtils;
    /**
     * Set to a new time-based name before each capture, so subclasses can find the taken photo in
     * their result handling.
     */
    public String cameraPhotoName = "";

    public interface OnFragmentInteractionListener<V> {
        void onFragmentInteraction(int position, V v);
    }

    public void onNext(int position, Object v) {
        if (mListener != null) {
            mListener.onFragmentInteraction(position, v);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the listener, instead of silently dropping
        // onNext calls.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void grantPermission(Fragment f, String permission) {
        PermissionUtils.getFragmentPermissions(f, (permission1, result) -> {
            // 接受结果
            if ("android.permission.CAMERA".equals(permission1)) {
                // A name built from the current time in milliseconds, for example 1000pic.jpg, so
                // each capture gets its own file name.
                cameraPhotoName = System.currentTimeMillis() + "pic.jpg";
                startActivityForResult(uploadImgUtils.createCaptureIntent(cameraPhotoName), 1);
            } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission1)){
                startActivityForResult(uploadImgUtils.createAlbumIntent(), 2);
            }
        }, permission);
    }
}
