/*
 * Shows a pop-up list of extra-price amounts for an order and reports the chosen one to a
 * BaseOrderView2. The order may be set before or after inflation: setmOrder binds the list only
 * once the holder exists, and onFinishInflate binds only once an order exists. PriceAdapter keeps
 * the selection in a static index, which both its constructor and the confirm button reset to 0,
 * so every rebuilt list starts with the first price checked.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.tools.Logger;

import app.order.view.BaseOrderView2;
import preference.UserPreferences;
import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderFloatPriceView extends FrameLayout {

    private Order order;

    PriceListHolder priceListHolder;
    /**
     * Receives the chosen amount on confirm; if it was never set, confirm does nothing.
     */
    private BaseOrderView2 statusActionView;
    /**
     * Used to read the selected price; it is set to null when the order has no prices.
     */
    PriceAdapter adapter;

    public OrderFloatPriceView(@NonNull Context context) {
        this(context, null);
    }


    public OrderFloatPriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void setmOrder(Order order) {
        this.order = order;
        if (priceListHolder != null) {
            bindPriceList();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        priceListHolder = new PriceListHolder();
        // Injection happens here because the child views from XML exist only after inflation
        // finishes.
        ViewInjector.getInstance().inject(priceListHolder, this);
        if (order != null) {
            bindPriceList();
        }
        // Registering a listener makes this view clickable, so taps on its empty area stop here
        // instead of reaching the views beneath; the handler itself does nothing.
        setOnClickListener(v -> onViewClicked(v));
    }

    private static void onViewClicked(View view) {

    }

    class PriceListHolder {
        @ViewInject(R.id.order_float_price_list)
        public RecyclerView priceRecycler;

        @Event(value = {R.id.order_float_price_ok, R.id.order_float_price_view_close})
        private void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_float_price_ok:
                    try {
                        // Needs both a list and a target. Any exception in this block is printed,
                        // and the view stays open.
                        if (adapter != null && statusActionView != null) {
                            statusActionView.showOrderCount(adapter.getSelectedPrice());

                            Map<String, Object> properties = new HashMap<>();
                            properties.put("guideId", UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""));
                            properties.put("orderNo", order.getOrderNo());
                            properties.put("addpriceNo", adapter.getSelectedPrice());
                            properties.put("clickType", "加价 - addprice");
                            StatisticsTracker.getInstance().trackSensorsEvent("AppClick", properties);

                            // Resets the selection and rebuilds the list, so the next open starts
                            // at the first price.
                            PriceAdapter.selectedPosition = 0;
                            bindPriceList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.order_float_price_view_close:
                    // Close only hides the view; the current selection is kept.
                    setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void setiOrderDetailStatusActionView(BaseOrderView2 statusActionView) {
        this.statusActionView = statusActionView;
    }

    private void bindPriceList() {
        if (priceListHolder == null) return;
        // Returns when the list is empty or null, after clearing any earlier adapter.
        List<Integer> priceList = order.getFloatPriceList();
        if (priceList == null || priceList.size() == 0) {
            adapter = null;
            priceListHolder.priceRecycler.setAdapter(null);
            return;
        }

        ViewGroup.LayoutParams lp = priceListHolder.priceRecycler.getLayoutParams();
        // Height fits about four rows: on a 1080-pixel-wide screen, 4 × 0.16 × 1080 gives 691
        // pixels, against rows of 171 pixels from bindHolder.
        lp.height = (int) (4 * 0.16 * DeviceInfo.getScreenWidth(HBCApplication.instance));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The decoration is added only once, because this method runs on every order change and on
        // each confirm; it leaves 2 pixels above each row.
        if (priceListHolder.priceRecycler.getItemDecorationCount() == 0) {
            priceListHolder.priceRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 2, 0, 0);
                }
            });
        }

        priceListHolder.priceRecycler.setLayoutManager(manager);
        // The field and the displayed list are separate PriceAdapter instances over the same list.
        // Both read the static selectedPosition, so getSelectedPrice on the field reflects taps on
        // the shown rows.
        adapter = new PriceAdapter(priceList);
        priceListHolder.priceRecycler.setAdapter(new PriceAdapter(priceList));
    }

    static class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Integer> prices;

        public PriceAdapter(List<Integer> prices) {
            // Resets the shared selection, so creating any adapter makes the first price the
            // selected one.
            selectedPosition = 0;
            this.prices = prices;
        }

        /**
         * Returns 0 when there is no list or when the index is past its end, e.g. index 2 with
         * only two prices.
         */
        public int getSelectedPrice() {
            if (prices == null) {
                return 0;
            } else if (prices.size() <= selectedPosition) {
                return 0;
            } else {
                return prices.get(selectedPosition);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            bindHolder((ItemViewHolder) holder, position);
        }

        @NonNull
        public ItemViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.order_float_price_item, parent, false));
        }

        public void bindHolder(@NonNull ItemViewHolder holder, int position) {
            int price = prices.get(position);

            ViewGroup.LayoutParams lp = holder.checkBox.getLayoutParams();
            // Row height is 16% of screen width less one pixel: 1080 × 0.16 = 172.8, truncated to
            // 172, minus 1 gives 171.
            lp.height = (int) (0.16 * DeviceInfo.getScreenWidth(HBCApplication.instance)) - 1;


            holder.checkBox.setText(price + "元");

            // The selected row is checked and shaded; the other rows are unchecked on a white
            // background.
            if (selectedPosition == position) {
                holder.checkBox.setChecked(true);
                holder.itemView.setBackgroundColor(0xfff8f5f0);
            } else {
                holder.checkBox.setChecked(false);
                holder.itemView.setBackgroundColor(0xffffffff);
            }
            // The position captured here is the one at bind time.
            holder.itemView.setOnClickListener(v -> onItemClicked(position, holder, v));
        }

        /**
         * Static, so a single selection is shared by every PriceAdapter instance.
         */
        static int selectedPosition;

        private void onItemClicked(int position, ItemViewHolder holder, View view) {
            // A tap on the row that is already selected is ignored. Otherwise notifyDataSetChanged
            // rebinds every row, so the previously selected row is unchecked.
            if (position != selectedPosition) {
                holder.checkBox.setChecked(true);
                selectedPosition = position;
                Logger.log("click position:" + selectedPosition);

                notifyDataSetChanged();
            }
        }


        @Override
        public int getItemCount() {
            return prices == null ? 0 : prices.size();
        }


    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.order_float_price_item_view)
        CheckBox checkBox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Injects checkBox from the inflated row layout.
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
