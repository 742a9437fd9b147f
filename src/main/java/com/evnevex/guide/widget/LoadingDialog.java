/*
 * Modal loading dialog that shows an animated image above a line of text, styled by a dedicated
 * dialog theme. One constructor plays a view animation and a default loading string. The other
 * takes a frame-animation drawable resource, starts it after the image view is attached and uses a
 * fixed loading text. setMessage replaces the text after either constructor.
 */
package com.evnevex.guide.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevex.guide.R;

public class LoadingDialog extends Dialog {

	private final TextView textView;
	private final ImageView imageView;
	private AnimationDrawable animationDrawable;

	public LoadingDialog(Context context) {
		super(context, R.style.z_progress_dialog);
		// Back presses and outside touches do not cancel the dialog; the key listener below
		// handles back itself.
		this.setCancelable(false);
		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				// Returning false leaves the key event unconsumed, but the dialog is already
				// dismissed, so back still closes it.
				return false;
			}
		});

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.z_progress_dialog, null);
		imageView = (ImageView) layout.findViewById(R.id.z_progress_dialog_img);
		textView = (TextView) layout.findViewById(R.id.z_progress_dialog_txt);

		//加载动画
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.progressbar);
		if(null != imageView){
			imageView.setAnimation(anim);
		}
		if(null != textView){
			textView.setText(R.string.data_loading);
		}

		setContentView(layout);
	}

	public LoadingDialog(Context context,int loadingPicResource) {

		super(context, R.style.z_progress_dialog);
		this.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.z_progress_dialog, null);
		imageView = (ImageView) layout.findViewById(R.id.z_progress_dialog_img);
		textView = (TextView) layout.findViewById(R.id.z_progress_dialog_txt);

		imageView.setImageResource(loadingPicResource);
		// The cast needs loadingPicResource to be an animation-list drawable, or a
		// ClassCastException is thrown.
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		// Posting defers the start until the view's message queue runs, after the dialog view is
		// attached, not during construction.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		textView.setText("拼命加载中...");
		setContentView(layout);
	}

	public void setMessage(String message) {

		textView.setText(message);
	}

}
