/*
 * Shows an order's itinerary block in the order details. The constructor inflates the layout and
 * injects the three child views. bindOrder shows the journey detail header only when the order has
 * one. For four order type codes it also calls showJourneyList, which fills the expandable day
 * list, keeps every group open and sets up the download row from the order's file path; clicking
 * that row passes the same path to the download view. The private builder methods assemble Travel
 * and JourneyPOA objects from fixed literal values, one for each kind named in showTypeName.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.JourneyExpandableAdapter;
import com.evnevex.guide.data.bean.OrderAirPortInfo;
import com.evnevex.guide.data.entity.JourneyAirPOAImpl;
import com.evnevex.guide.data.entity.JourneyDetailPOAImpl;
import com.evnevex.guide.data.entity.JourneyJob;
import com.evnevex.guide.data.entity.JourneyNoDetailJourneyPOAImpl;
import com.evnevex.guide.data.entity.JourneyPOA;
import com.evnevex.guide.data.entity.JourneySMVPOAImpl;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderPrice;
import com.evnevex.guide.data.entity.Travel;
import com.evnevex.guide.widget.JourneyDetailView;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderStrokeView extends BaseOrderView {

    @ViewInject(R.id.journey_detail_layout)
    JourneyDetailView journeyDetailView;

    @ViewInject(R.id.order_info_daily_listview)
    ExpandableListView orderInfoListView;

    @ViewInject(R.id.journey_download_layout)
    JourneyDownloadView journeyDownloadView;

    /**
     * bindOrder fills these from the order before showJourneyList reads orderCategory and
     * complexType to build the adapter.
     */
    String orderTypeCode = "";
    int orderCategory = 0;
    String complexType = "";

    public OrderStrokeView(Context context) {
        this(context, null);
    }

    public OrderStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_info_stroke_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, final Order order) {
        super.bindOrder(activity, order);
        // Assumes the order has an order type; its code string decides below whether the itinerary
        // list is built.
        orderTypeCode = order.getOrderType().getCode();
        orderCategory = order.getOrderCategory();
        complexType = String.valueOf(order.getComplexType());
        // GONE removes the header's space from the layout rather than just hiding it.
        if (order.getJourneyDetail() != null) {
            journeyDetailView.setVisibility(View.VISIBLE);
            journeyDetailView.setData(order.getJourneyDetail());
        } else {
            journeyDetailView.setVisibility(View.GONE);
        }


        // For any other type code showJourneyList is not called, so this method changes neither
        // the list's nor the download row's visibility.
        if ("3".equals(orderTypeCode) || "5".equals(orderTypeCode) || "6".equals(orderTypeCode)  || "888".equals(orderTypeCode)) {
            showJourneyList();
        }
    }

    @Event({R.id.journey_download_btn_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.journey_download_btn_layout:
                // Reads the path at click time from the order that bindOrder stored, the same path
                // updateDownloadView used to decide whether the row is visible.
                journeyDownloadView.showFile(order.getJourneyFilePath());
                break;
        }
    }

    /**
     * 行程列表业务处理
     */
    private void showJourneyList() {
        // The list is shown only when this returns a non-null, non-empty list; null and empty are
        // treated the same and hide it.
        List<Travel> orderJourneyList = order.getJourneyList();
        //不为空才显示 否则隐藏行程
        if (orderJourneyList != null && orderJourneyList.size() > 0) {
            //具体行程
            orderInfoListView.setVisibility(View.VISIBLE);
            orderInfoListView.setFocusable(false);
            // A new adapter is built on every call; category and complex type reach the adapter as
            // strings, so an orderCategory of 0 arrives as "0".
            strokeAdapter = new JourneyExpandableAdapter(orderJourneyList, getContext(), String.valueOf(orderCategory), complexType);
            orderInfoListView.setAdapter(strokeAdapter);
            // Must run after setAdapter, because expandAllGroups takes its group count from
            // strokeAdapter.
            expandAllGroups();
        } else {
            orderInfoListView.setVisibility(View.GONE);
        }
        // Runs whether or not the list was shown, so an order with no travels can still offer its
        // journey file.
        updateDownloadView();
    }


    /**
     * Assigned only in showJourneyList; expandAllGroups depends on it being set there first.
     */
    private JourneyExpandableAdapter strokeAdapter;


    private void updateDownloadView() {
        // TextUtils.isEmpty is true for both null and "", and either one hides the download row.
        if (TextUtils.isEmpty(order.getJourneyFilePath())) {
            journeyDownloadView.setVisibility(View.GONE);
        } else {
            journeyDownloadView.setVisibility(View.VISIBLE);
            // Only reached with a non-empty path, so setProgressView never gets an empty one from
            // here.
            journeyDownloadView.setProgressView(order.getJourneyFilePath());
        }
    }


    /**
     * 展开所有分组
     */
    private void expandAllGroups() {
        // With two travels the adapter reports two groups, and expandGroup is called for indexes 0
        // and 1.
        int groupCount = strokeAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            orderInfoListView.expandGroup(i);
        }
        //拦截分组点击，保持分组展开
        orderInfoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the group click, so the list never collapses a group
                // that was expanded above.
                return true;
            }
        });
    }


    public void reset() {

    }


    /**
     * Sets the order's journey file path and hides the list, then builds one Travel whose details
     * hold seven entries.
     */
    private List<Travel> createSampleTravels() {
        order.setJourneyFilePath("https://files.example/file/20170524/1495628719910-236.07K$$重构流程图.pdf");
        orderInfoListView.setVisibility(GONE);

        List<Travel> travels = new ArrayList<Travel>();
        Travel travel = new Travel();
        travel.setHasDetailUrl(true);
        travel.setDateStr("11月8号");

        List<JourneyPOA> journeyPOAs = new ArrayList<JourneyPOA>();


        // The order of these adds is the order the entries are stored in the travel's details.
        journeyPOAs.add(getPickUp());
        journeyPOAs.add(getJourneyDetail());
        journeyPOAs.add(getMeal());
        journeyPOAs.add(getStay());
        journeyPOAs.add(getNoJourneyDetail());
        journeyPOAs.add(getSend());
        journeyPOAs.add(getJobs());
        travel.setJourneyDetails(journeyPOAs);

        // The same Travel instance is added twice, so both list entries share one object and one
        // details list.
        travels.add(travel);
        //这里是模拟多个行程

        travels.add(travel);
        return travels;

    }

    private JourneyPOA getPickUp() {
        JourneyAirPOAImpl pickUp = new JourneyAirPOAImpl();
        pickUp.serviceTimeStr = "3:00";
        pickUp.startAddress = "羽田国际机场";
        pickUp.distance = 323.23F;
        pickUp.expectedCompTime = 432;
        pickUp.destAddressDetail = "东京那个区那条街那一号，这个你要说明白";
        pickUp.flightBrandSign = "换没过";
        pickUp.destAddress = "大板酒席";
        pickUp.showTypeName = "pickup";

        ArrayList<OrderAirPortInfo> orderAirPortInfos = new ArrayList<>();
        OrderAirPortInfo orderAirPortInfo = new OrderAirPortInfo();
        orderAirPortInfo.pickupDesc = "机场描述";
        orderAirPortInfo.pickupPicL = "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png";
        orderAirPortInfos.add(orderAirPortInfo);

        // The same OrderAirPortInfo object is added a second time, so both list slots point to one
        // instance.
        orderAirPortInfos.add(orderAirPortInfo);

        pickUp.airportExtends = orderAirPortInfos;

        return pickUp;
    }


    private JourneyPOA getNoJourneyDetail() {
        JourneyNoDetailJourneyPOAImpl data = new JourneyNoDetailJourneyPOAImpl();
        data.showTypeName = "emptyMsg";
        data.emptyMsg = "今日客人自己游玩，不需要包车";
        return data;
    }

    private JourneyPOA getJourneyDetail() {
        JourneyDetailPOAImpl data = new JourneyDetailPOAImpl();
        data.showTypeName = "journey";
        data.description = "行程的标题";
        data.remark = "行程说明：9点到指定地点接到客人，然后开始先去XXX景点，然后到XXX景点，然后去XXX，最后在XXX结束第一天的行程";
        List<JourneyDetailPOAImpl.JourneyDetailLabel> labels = new ArrayList<JourneyDetailPOAImpl.JourneyDetailLabel>();
        JourneyDetailPOAImpl.JourneyDetailLabel label1 = new JourneyDetailPOAImpl.JourneyDetailLabel();
        label1.name = "* 按固定线路游玩(客人不可调整行程)";
        JourneyDetailPOAImpl.JourneyDetailLabel label2 = new JourneyDetailPOAImpl.JourneyDetailLabel();
        label2.name = "* 自定义线路游玩(客人不可调整行程)";
        labels.add(label1);
        labels.add(label2);
        data.labels = labels;
        // Both builders construct a JourneyAirPOAImpl, so these casts hold, and each call makes a
        // new object that is not shared with the top-level entries.
        data.pickup = (JourneyAirPOAImpl) getPickUp();
        data.transfer = (JourneyAirPOAImpl) getSend();
        List<JourneyDetailPOAImpl.JourneyDetailPOAItem> itemList = new ArrayList<JourneyDetailPOAImpl.JourneyDetailPOAItem>();
        // Builds three items of three hours each: indexes 0 and 2 get the long description and
        // index 1 gets the short one.
        for (int i = 0; i < 3; i++) {
            JourneyDetailPOAImpl.JourneyDetailPOAItem item = new JourneyDetailPOAImpl.JourneyDetailPOAItem();
            item.hours = "3";
            if (i % 2 == 0) {
                item.description = "去这玩儿会儿，再去那玩儿会儿,去这玩儿会儿，再去那玩儿会儿";
            } else {
                item.description = "去这玩儿会儿，再去那会儿";
            }
            itemList.add(item);

        }
        data.itemList = itemList;
        return data;
    }

    private JourneyPOA getMeal() {
        JourneySMVPOAImpl data = new JourneySMVPOAImpl();
        data.showTypeName = "guideMeal";
        data.content = "司导餐食自理";
        data.tips = "订单收入已含司导餐费";
        return data;
    }

    private JourneyPOA getStay() {
        JourneySMVPOAImpl data = new JourneySMVPOAImpl();
        data.showTypeName = "guideStay";
        data.content = "司导住宿自理";
        data.tips = "订单收入已含司导住宿费";
        return data;

    }

    private JourneyPOA getSend() {
        JourneyAirPOAImpl send = new JourneyAirPOAImpl();
        send.showTypeName = "transfer";
        send.serviceTimeStr = "8:00";
        send.startAddress = "东京XX酒店";
        send.startAddressDetail = "东京XX酒店东京XX酒店东京XX酒店东京XX酒店东京XX酒店东京XX酒店";
        send.flightNo = "MH370";
        send.destAddress = "大板酒席";
        return send;
    }

    /**
     * Builds three attachments; the first two carry a local price with a currency, and the third
     * has a receiptUrl but no localPrice.
     */
    private JourneyPOA getJobs() {
        JourneyJob jobs = new JourneyJob();
        jobs.showTypeName="job";
        jobs.attachments = new ArrayList<JourneyJob.Attachment>();
        JourneyJob.Attachment attachment1 = new JourneyJob.Attachment();
        attachment1.attachmentType = "代订";
        attachment1.title = "吃的，大餐馆";
        attachment1.memo = "这是代订的，是别人帮忙花的钱";
        attachment1.localPrice = new OrderPrice.PriceMoney();
        attachment1.localPrice.currency = "VND";
        attachment1.localPrice.price = 34223D;
        jobs.attachments.add(attachment1);

        JourneyJob.Attachment attachment2 = new JourneyJob.Attachment();
        attachment2.attachmentType = "代付";
        attachment2.title = "住的，大宿舍";
        attachment2.memo = "这是代订的，是别人帮忙花的钱";
        attachment2.attachmentDemand = "团餐备注信息团餐备注信息团餐备注信息团餐备注备注信息团餐备注信息团餐备注信息";
        attachment2.localPrice = new OrderPrice.PriceMoney();
        attachment2.localPrice.currency = "CNY";
        attachment2.localPrice.price = 3224D;
        jobs.attachments.add(attachment2);

        JourneyJob.Attachment attachment3 = new JourneyJob.Attachment();
        attachment3.attachmentType = "代办";
        attachment3.title = "代办了逛夜场的门票";
        attachment3.memo = "这门的钱我们自己民经掏过了";
        attachment3.receiptUrl = "https://files.example/file/20170524/1495628719910-236.07K$$重构流程图.pdf";
        jobs.attachments.add(attachment3);
        return jobs;
    }
}
