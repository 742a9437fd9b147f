/*
 * Shows a guide's cars on the home page as a horizontal strip of cards, each with a cover photo,
 * photo count, name, description and covered licence number. setValue hides this whole view when
 * the profile has no cars and otherwise installs a fresh CarAdapter over the car list. Tapping a
 * card's photo opens the gallery with all of that car's photos. The edit and add-car views both
 * open the car list screen.
 */
package com.evnevex.guide.widget.homepage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.GuideGalleryActivity;
import com.evnevex.guide.activity.MyCarsListActivity;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.widget.SpaceItemDecoration;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.ImageLoader;
import app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车辆列表布局
 *
 */
public class HomePageCarsView extends RelativeLayout {

	// 编辑标志
	@ViewInject(R.id.homepage_edit_cars)
	View editCarsView;

	// 车辆列表容器
	@ViewInject(R.id.homepage_cars_list_view)
	RecyclerView carsList;

	// 无车辆提示
	@ViewInject(R.id.homepage_no_cars_layout)
	View noCarsView;

	/**
	 * Created on the first non-empty setValue and added to the list once, so later calls reuse it
	 * instead of stacking spacing.
	 */
	SpaceItemDecoration itemDecoration;


	public HomePageCarsView(Context context) {
		super(context);
	}

	/**
	 * Inflates the car section into this layout and fills the annotated fields from it.
	 */
	public HomePageCarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = inflate(context, R.layout.homepage_car_part_layout, this);
		ViewInjector.getInstance().inject(this, view);
	}

	public void setValue(MyProfileBean profile) {
		// A null or empty car list hides the entire view through setVisibility(GONE), not just the
		// strip.
		if(profile.getCarList() != null && profile.getCarList().size() != 0) {
			setVisibility(View.VISIBLE);
			carsList.setVisibility(View.VISIBLE);
			editCarsView.setVisibility(View.GONE);
			noCarsView.setVisibility(View.GONE);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			carsList.setHasFixedSize(true);
			if(itemDecoration == null) {
				itemDecoration = new SpaceItemDecoration();
				itemDecoration.setSpacing(15, 0, 15, 0);
				carsList.addItemDecoration(itemDecoration);
			}
			carsList.setLayoutManager(layoutManager);
			// A new adapter replaces the previous one on every call.
			carsList.setAdapter(new CarAdapter(profile.getCarList()));
		} else {
			setVisibility(View.GONE);
			carsList.setVisibility(View.GONE);
			editCarsView.setVisibility(View.GONE);
			noCarsView.setVisibility(View.VISIBLE);
		}
	}

	@Event({R.id.homepage_edit_cars, R.id.homepage_guide_add_car})
	private void onClick(View view) {
		int id = view.getId();
		// Both ids lead to the same screen, and the intent uses the clicked view's context.
		if(id == R.id.homepage_edit_cars || id == R.id.homepage_guide_add_car) {
			Intent intent = new Intent(view.getContext(), MyCarsListActivity.class);
			view.getContext().startActivity(intent);
		}
	}

	static class CarViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.homepage_car_item_image)
		ImageView carImage;
		@ViewInject(R.id.homepaage_car_item_brand)
		TextView brandText;
		@ViewInject(R.id.homepaage_car_item_descr)
		TextView descrText;
		@ViewInject(R.id.homepaage_car_item_no)
		TextView licenceText;
		@ViewInject(R.id.homepage_car_item_carcount)
		TextView carCountText;

		View itemView;
		public CarViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			ViewInjector.getInstance().inject(this, itemView);
		}
	}

	class CarAdapter extends RecyclerView.Adapter {
		List<MyProfileBean.GuideCar> cars;

		public CarAdapter(List<MyProfileBean.GuideCar> cars) {
			this.cars = cars;
		}

		public CarViewHolder createCarHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(getContext(), R.layout.homepage_cars_item_layout, null);
			return new CarViewHolder(view);
		}

		public void bindCar(CarViewHolder carHolder, int position) {
			final MyProfileBean.GuideCar car = cars.get(position);
			// Uses the same sizing as the album strip, about 630 by 420 pixels on a
			// 1080-pixel-wide screen. Brand and description are set to the image width so the text
			// columns line up with the photo.
			final int width = (int) (ScreenUtil.screenWidth * 0.5833333f);
			final int height = (int) (width * 0.6666667f);
			carHolder.carImage.getLayoutParams().width = width;
			carHolder.carImage.getLayoutParams().height = height;
			carHolder.brandText.getLayoutParams().width = width;
			carHolder.descrText.getLayoutParams().width = width;
			// The first entry in carPhotoL is the card cover and the count label shows the total;
			// for example, three photos show as 3图.
			if(car.carPhotoL != null && car.carPhotoL.size() > 0) {
				ImageLoader.loadImage(HBCApplication.instance, carHolder.carImage, ImageUtils.resizeOssUrl(width, height, car.carPhotoL.get(0)));
				carHolder.carCountText.setText(car.carPhotoL.size()+"图");
				carHolder.carCountText.setVisibility(View.VISIBLE);
				carHolder.carImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						openCarGallery(car.carPhotoL);
					}
				});
			} else {
				carHolder.carImage.setImageResource(R.drawable.default_divider_bg);
				carHolder.carCountText.setVisibility(View.GONE);
				// Holders are recycled, so the listener is cleared here; otherwise a card without
				// photos could keep an earlier car's gallery listener.
				carHolder.carImage.setOnClickListener(null);
			}
			carHolder.brandText.setText(car.carName);
			carHolder.descrText.setText(car.carInfo);
			carHolder.licenceText.setText("车牌：" + car.carLicenceNoCovered);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindCar((CarViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createCarHolder(parent, viewType);
		}

		@Override
		public int getItemCount() {
			// A null list gives zero items.
			return cars == null ? 0 : cars.size();
		}

	}

	/**
	 * 打开车辆浏览组件
	 */
	private void openCarGallery(ArrayList<String> photos) {
		// Only the photo list and a title from a string resource are passed; no start index is
		// sent.
		Intent intent = new Intent(getContext(), GuideGalleryActivity.class);
		intent.putStringArrayListExtra("photo_key", photos);
		intent.putExtra("title_key", HBCApplication.instance.getString(R.string.title_activity_cars));
		getContext().startActivity(intent);
	}
}
