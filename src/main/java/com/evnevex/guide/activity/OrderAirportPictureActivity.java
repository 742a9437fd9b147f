/*
 * Shows airport floor-plan pictures for an order as swipeable pages with an "index/total" counter.
 * A serializable list of OrderAirPortInfo arrives in the Intent under EXTRA_AIRPORT_INFOS. Each
 * page inflates its own view holding the pickupPicF image and the pickupDesc text. A page-change
 * listener keeps the counter in step with the selected page.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.OrderAirPortInfo;

import app.util.ImageLoader;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单相关机场 平面图界面
 */
@ContentView(R.layout.activity_order_airport)
public class OrderAirportPictureActivity extends BaseMessageHandlerActivity {

    public static final String EXTRA_AIRPORT_INFOS = "key_order_airport_infos";

    //标题栏
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.picture_viewpager)
    ViewPager pictureViewPager;
    @ViewInject(R.id.order_air_index_text)
    TextView indexText;

    private ArrayList<OrderAirPortInfo> airportInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("机场平面图");

        // The result is null when the extra is missing. In that case no adapter or listener is set
        // and the counter is never written.
        airportInfos = (ArrayList<OrderAirPortInfo>) getIntent().getSerializableExtra(EXTRA_AIRPORT_INFOS);
        // 初始化View
        setupPager();
    }

    private void setupPager() {
        if (airportInfos != null) {
            PictureAdapter pictureAdapter = new PictureAdapter();
            pictureViewPager.setAdapter(pictureAdapter);
            pictureViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageScrollStateChanged(int state) {}
                @Override
                public void onPageSelected(int position) {
                    updateIndexText(position);
                }
            });
            // onPageSelected does not fire for the page shown first, so the counter is set by
            // hand. With three airports it reads "1/3", and swiping to the second page calls
            // updateIndexText(1), giving "2/3".
            updateIndexText(0);
        }
    }

    private void updateIndexText(int position) {
        if (airportInfos != null) {
            // Positions are zero-based, so 1 is added to show a count that starts at one.
            indexText.setText((position + 1) + "/" + airportInfos.size());
        }
    }

    class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return airportInfos == null ? 0 : airportInfos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's root view as its key, so a page matches its
            // object only when they are the same view.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever the
            // data is notified, so pages are rebuilt instead of reused.
            return POSITION_NONE;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view is inflated without a parent and attached to the container explicitly
            // below.
            View inflate = View.inflate(OrderAirportPictureActivity.this, R.layout.order_airport_info_item, null);

            OrderAirPortInfo airportInfo = airportInfos.get(position);
            //平面图
            ImageView airPortPicture = inflate.findViewById(R.id.order_filght_picture);
            TextView airPortPictureDesc = inflate.findViewById(R.id.order_filght_desc);
            airPortPictureDesc.setText(airportInfo.pickupDesc);
            ImageLoader.loadImageOrFile(HBCApplication.instance, airportInfo.pickupPicF, airPortPicture);

            // The view added here is the same object destroyItem later removes.
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Takes out the view that instantiateItem added, so pages that scroll away don't stay
            // in the container.
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes the screen, and the item is still passed on to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
