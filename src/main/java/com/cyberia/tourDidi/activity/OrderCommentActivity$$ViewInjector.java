/*
 * Binds the views of the order comment layout to the matching fields of an OrderCommentActivity,
 * and clears them again, as the ButterKnife injector for that activity. inject looks up each view
 * by id in source and casts it to the field's type. reset sets the same nine fields back to null.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.RatingBarView;
import com.cyberia.tourDidi.widget.roundimageview.RoundedImageView;

/**
 * The type parameter lets this injector fill any subclass of OrderCommentActivity. The fields it
 * writes are package-private, so this class in the same package can assign them directly.
 */
public class OrderCommentActivity$$ViewInjector<T extends com.cyberia.tourDidi.activity.OrderCommentActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If an id is absent from source or the view has another type,
   * ButterKnife throws with the quoted field description, so the layout and this field list must
   * change together.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.actionBar = (ActionBar) finder.castView((View) finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'"), R.id.action_bar, "field 'actionBar'");
    target.guideAvatarRiv = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.riv_order_comment_guide_avatar, "field 'guideAvatarRiv'"), R.id.riv_order_comment_guide_avatar, "field 'guideAvatarRiv'");
    target.routeNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_comment_route_name, "field 'routeNameTv'"), R.id.tv_order_comment_route_name, "field 'routeNameTv'");
    target.desRb = (RatingBarView) finder.castView((View) finder.findRequiredView(source, R.id.rb_order_des_star, "field 'desRb'"), R.id.rb_order_des_star, "field 'desRb'");
    target.routeRb = (RatingBarView) finder.castView((View) finder.findRequiredView(source, R.id.rb_order_route_star, "field 'routeRb'"), R.id.rb_order_route_star, "field 'routeRb'");
    target.guideRb = (RatingBarView) finder.castView((View) finder.findRequiredView(source, R.id.rb_order_guide_star, "field 'guideRb'"), R.id.rb_order_guide_star, "field 'guideRb'");
    target.commentContentEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_order_comment_content, "field 'commentContentEt'"), R.id.et_order_comment_content, "field 'commentContentEt'");
    target.showToGuideCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_order_comment_show_to_guide, "field 'showToGuideCb'"), R.id.cb_order_comment_show_to_guide, "field 'showToGuideCb'");
    target.submitCommentBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_order_comment_submit, "field 'submitCommentBtn'"), R.id.btn_order_comment_submit, "field 'submitCommentBtn'");
  }

  /**
   * Drops every reference set in inject so the target no longer holds the views. The fields must
   * not be used again until inject runs.
   */
  @Override public void reset(T target) {
    target.actionBar = null;
    target.guideAvatarRiv = null;
    target.routeNameTv = null;
    target.desRb = null;
    target.routeRb = null;
    target.guideRb = null;
    target.commentContentEt = null;
    target.showToGuideCb = null;
    target.submitCommentBtn = null;
  }
}
