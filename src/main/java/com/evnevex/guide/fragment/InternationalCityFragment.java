/*
 * Lists every world city from the static database in sections with an alphabet side bar, and
 * returns the tapped city to the calling activity. doInBackground reads the full list off the
 * calling thread, then getData's handleMessage hands it to the adapter and derives the side bar
 * letters from it. filterData switches between name-search results, shown without sections or side
 * bar, and the full sectioned list.
 */
package com.evnevex.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.WorldCityAdapter;
import com.evnevex.guide.data.entity.WorldCity;
import com.evnevex.guide.db.StaticDatabase;
import com.evnevex.guide.widget.sortlist.SideBar;

import app.data.WorldCityDao;

import app.util.CityInitials;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class InternationalCityFragment extends Fragment {
    @ViewInject(R.id.city_lvcity)
    protected ListView sortListView;
    @ViewInject(R.id.sidrbar)
    protected SideBar sideBar;
    @ViewInject(R.id.dialog)
    protected TextView dialog;
    protected WorldCityAdapter adapter;
    /**
     * Full city list from dao.findAll; it stays null until the background load has finished.
     */
    protected List<WorldCity> sourceDateList;
    protected WorldCityDao dao;
    private  final  int isCityCode = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city,container,false);
        ViewInjector.getInstance().inject(this, view);
        initViews();
        return view;
    }

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates the fragment; the message content is not read.
     */
    protected Handler getData = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                adapter.setCities(sourceDateList);
                sideBar.setLetter(CityInitials.initialLetters(sourceDateList));
            }catch (Exception e){
            }
        }
    };

    //获取城市数据
    protected void filledData() {
        sourceDateList = dao.findAll();
    }

    protected void initViews(){
        dao = StaticDatabase.getDatabase().getWorldCityDao();
        // The load starts before the adapter below is created; the list reaches the adapter only
        // through getData, whose message is handled on a later looper turn, after this method has
        // returned when that looper belongs to the current thread.
        doInBackground();
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A value of -1 means the adapter has no section for that letter, so the list
                // stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                WorldCity inputInfo = (WorldCity) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("city", inputInfo);
                // The chosen WorldCity goes back under the extra key "city" with RESULT_OK, and
                // the host activity then closes.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        adapter = new WorldCityAdapter(getContext());
        adapter.setShowPlaceName(isCityCode);
        sortListView.setAdapter(adapter);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    protected void filterData(String filterStr) {
        // A null or empty query restores the full list; otherwise a null search result is replaced
        // by an empty list, so the adapter never gets null from this branch.
        if (!TextUtils.isEmpty(filterStr)) {
            sideBar.setVisibility(View.GONE);
            List<WorldCity> filterDateList = dao.searchByName(filterStr);
            if (filterDateList == null) {
                filterDateList = new ArrayList();
            }
            adapter.setShowSection(false);
            adapter.setCities(filterDateList);
        } else {
            adapter.setShowSection(true);
            adapter.setCities(sourceDateList);
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    protected void doInBackground() {
        // filledData runs on this new thread, and message 1 then hands control to getData on its
        // looper's thread.
        new HandlerThread("fg_world_city") {
            @Override
            public void run() {
                filledData();
                getData.sendEmptyMessage(1);
            }
        }.start();
    }
}
