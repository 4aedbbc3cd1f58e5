package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.CityListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.CityDiscoverPop;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;
import com.kuloud.android.widget.recyclerview.DividerItemDecoration;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;

/**
 * City picker. Returns RESULT_OK with the chosen city's name in the String extra "citymode".
 */
public class CityListActivityGuide extends GuideBaseActivity implements View.OnClickListener,
        ItemClickSupport.OnItemClickListener, Response.Listener<CityDiscoverPop.CityList>, Response.ErrorListener {

    View loadingView;
    CityListAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.choose_city);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progress);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_city);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.age_text, 1, 0));
        cityAdapter = new CityListAdapter(this);
        recyclerView.setAdapter(cityAdapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(this);

        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.CityUrls.LIST, CityDiscoverPop.CityList.class,
                null, this, this, true, className);
    }

    @Override
    public void onResponse(CityDiscoverPop.CityList cityList) {
        loadingView.setVisibility(View.GONE);
        if (cityList != null && cityList.getList() != null) {
            cityAdapter.setDataItems(cityList.getList());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loadingView.setVisibility(View.GONE);
        ErrorHandler.handle(this, error);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("citymode", cityAdapter.getDataItems().get(position).getName());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        }
    }
}
