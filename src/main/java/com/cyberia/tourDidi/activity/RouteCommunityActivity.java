/*
 * Shows two route lists in a ViewPager kept in step with a radio group. Checking a button moves
 * the pager to that button's index, and settling on a page clicks the button at the same position.
 * onCreate injects the views, sets the listener and the initial check, and styles the action bar.
 * Only then does it attach the adapter, so no adapter is set when the first check arrives.
 */
package com.cyberia.tourDidi.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.FragmentPagerAdapterBase;
import com.cyberia.tourDidi.fragment.BaseFragment;
import com.cyberia.tourDidi.fragment.RouteCommunityMoreRouteFragment;
import com.cyberia.tourDidi.fragment.RouteCommunityMyRouteFragment;
import com.cyberia.tourDidi.widget.ActionBar;

public class RouteCommunityActivity extends GuideBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.action_bar)
    ActionBar action_bar;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.radio_group)
    RadioGroup radio_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_community);
        ButterKnife.inject(this);
        initRadioGroup();
        initActionBar();
        initViewPager();
    }

    private void initRadioGroup() {
        radio_group.setOnCheckedChangeListener(this);
        radio_group.check(R.id.my_route_rb);
    }

    private void initViewPager() {
        viewpager.setAdapter(new RouteCommunityPagerAdapter(getFragmentManager(), radio_group));
        viewpager.setOnPageChangeListener(this);
    }

    private void initActionBar() {
        action_bar.getTitleView().setText(getResources().getString(R.string.route_community));
        action_bar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        action_bar.getLeftButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) radio_group.getChildAt(position)).performClick();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page count follows the radio group's child count, while getItem builds fragments only for
     * positions 0 and 1, so the group must hold exactly two buttons.
     */
    class RouteCommunityPagerAdapter extends FragmentPagerAdapterBase {

        private RadioGroup radioGroup;

        public RouteCommunityPagerAdapter(FragmentManager fragmentManager, RadioGroup radioGroup) {
            super(fragmentManager);
            this.radioGroup = radioGroup;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new RouteCommunityMyRouteFragment();
                    break;
                case 1:
                    fragment = new RouteCommunityMoreRouteFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return radioGroup.getChildCount();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        // Skips the move when the pager already shows that page, which stops page selection and
        // button clicks from triggering each other in a loop.
        if (index != viewpager.getCurrentItem()) {
            viewpager.setCurrentItem(index);
        }

    }
}
