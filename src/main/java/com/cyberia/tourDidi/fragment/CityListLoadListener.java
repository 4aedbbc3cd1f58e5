/*
 * Builds the city picker popup from a successful city-list response. It clears cityLoadFailed
 * first. For a non-empty list it points the action bar arrow up, inflates a RecyclerView into a
 * focusable PopupWindow stored in the fragment's cityPopup, and fills it with a CityListAdapter.
 * Taps on a city go to CityItemClickListener and dismissal goes to CityPopupDismissListener. A
 * null or empty list leaves cityPopup as it was.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.kuloud.android.widget.recyclerview.DividerItemDecoration;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.CityListAdapter;
import com.cyberia.tourDidi.model.CityDiscoverPop;
import com.cyberia.tourDidi.support.WrapContentLayoutManager;
import com.cyberia.tourDidi.util.DensityUtil;

class CityListLoadListener implements Response.Listener<CityDiscoverPop.CityList> {
    final DiscoverLandmarkFragment fragment;

    CityListLoadListener(DiscoverLandmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(CityDiscoverPop.CityList cityList) {
        // Cleared before the emptiness check, so even an empty response stops the action bar tap
        // from re-requesting the list.
        this.fragment.cityLoadFailed = false;
        if ((cityList != null) && (cityList.getList().size() > 0)) {
            this.fragment.setActionBarArrow(this.fragment.mActionBar, R.drawable.arrow_up);
            View view = LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.pop_citys, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_city);
            // Four or more cities get a fixed 140 by 180 dp scrolling window. Fewer get a
            // wrap-content height, so two cities, for example, don't leave blank rows below them.
            if (cityList.getList().size() >= 4) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this.fragment.mActivity, LinearLayoutManager.VERTICAL, false));
                this.fragment.cityPopup = new PopupWindow(view, DensityUtil.dpToPx(this.fragment.mActivity, 140.0F), DensityUtil.dpToPx(this.fragment.mActivity, 180.0F), true);
            } else {
                recyclerView.setLayoutManager(new WrapContentLayoutManager(this.fragment.mActivity, LinearLayoutManager.VERTICAL, false));
                this.fragment.cityPopup = new PopupWindow(view, DensityUtil.dpToPx(this.fragment.mActivity, 140.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }

            CityListAdapter cityAdapter = new CityListAdapter(this.fragment.mActivity);
            recyclerView.setAdapter(cityAdapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(R.color.age_text, 1, DensityUtil.dpToPx(this.fragment.mActivity, 0.0F)));
            // Outside-touchable plus a background drawable lets a tap outside the popup close it,
            // which then fires the dismiss listener set below.
            this.fragment.cityPopup.setOutsideTouchable(true);
            this.fragment.cityPopup.setTouchable(true);
            this.fragment.cityPopup.setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.transparent_bg));
            cityAdapter.setDataItems(cityList.getList());
            // Both listeners keep this object so they can reach the fragment through its field.
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new CityItemClickListener(this, cityAdapter));
            this.fragment.cityPopup.setOnDismissListener(new CityPopupDismissListener(this));
        }
    }
}
