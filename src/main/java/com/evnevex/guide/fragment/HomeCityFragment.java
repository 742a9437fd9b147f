/*
 * Shows a letter-indexed list of the cities for country id 68 and returns the tapped city to the
 * calling activity. initViews starts a thread that reads the cities from StaticDatabase, and that
 * thread posts a message to getData, which loads them into the adapter and the side bar. A touched
 * side-bar letter scrolls the list to the first city in that section. A tap puts the city in the
 * "city" extra, sets RESULT_OK and finishes the activity. filterData swaps between the full list
 * and search results.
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

public class HomeCityFragment extends Fragment {
    @ViewInject(R.id.sidrbar)
    protected SideBar sideBar;
    @ViewInject(R.id.dialog)
    protected TextView dialog;
    @ViewInject(R.id.city_lvcity)
    protected ListView sortListView;
    protected WorldCityAdapter adapter;
    protected List<WorldCity> sourceDateList;
    protected final int countryId = 68;
    private final int isCityCode = 1;
    protected WorldCityDao dao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        ViewInjector.getInstance().inject(this, view);
        initViews();
        return view;
    }

    /**
     * Runs on the background thread; subclasses can override it to load a different city set.
     */
    protected void filledData() {
        sourceDateList = dao.getCitiesByCountry(countryId);
    }

    protected void initViews() {
        dao = StaticDatabase.getDatabase().getWorldCityDao();
        doInBackground();
        sideBar.setTextView(dialog);
        // Side-bar letters come from the loaded cities; when the adapter has no section for the
        // touched letter it returns -1 and the list stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The WorldCity is passed as an Intent extra under "city" and the host activity is
                // finished.
                intent.putExtra("city", (WorldCity) adapter.getItem(position));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        adapter = new WorldCityAdapter(getContext());
        sortListView.setAdapter(adapter);
    }

    private void filterData(String filterStr) {
        List<WorldCity> filterDateList;
        // A non-empty query hides the side bar and section letters and shows search results, with
        // null results turned into an empty list; an empty query restores the full list.
        if (!TextUtils.isEmpty(filterStr)) {
            sideBar.setVisibility(View.GONE);
            filterDateList = dao.searchCities(filterStr);
            if (null == filterDateList) {
                filterDateList = new ArrayList<>();
            }
            adapter.setShowSection(false);
        } else {
            adapter.setShowSection(true);
            filterDateList = sourceDateList;
            sideBar.setVisibility(View.VISIBLE);
        }

        adapter.setCities(filterDateList);
    }

    /**
     * Receives the message from the loading thread and fills the adapter and the side-bar letters
     * from sourceDateList.
     */
    protected Handler getData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setCities(sourceDateList);
            sideBar.setLetter(CityInitials.initialLetters(sourceDateList));
        }
    };

    protected void doInBackground() {
        new HandlerThread("fg_world_city") {
            @Override
            public void run() {
                // The database read runs off the UI thread; the message then carries control back
                // to getData.
                filledData();
                getData.sendEmptyMessage(1);
            }
        }.start();
    }
}
