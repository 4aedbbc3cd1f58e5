/*
 * Binds GuiderOrderDetailFragment's eleven injected view fields to views found by id, and clears
 * them again. inject looks each id up in source, and ButterKnife fails with the quoted field name
 * in its message when a view is missing or has the wrong type. reset sets the same fields back to
 * null so that the fragment stops holding the old views.
 */
package com.cyberia.tourDidi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.roundimageview.RoundedImageView;

public class GuiderOrderDetailFragment$$ViewInjector<T extends GuiderOrderDetailFragment> implements ButterKnife.Injector<T> {
    /**
     * Each pair finds a required view and casts it to the field's type; the pairs are independent,
     * since each writes only its own field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.ll_order_detail, "field 'orderDetailView'");
      target.orderDetailView = finder.castView(view, R.id.ll_order_detail, "field 'orderDetailView'");
      view = finder.findRequiredView(source, R.id.iv_order_cover, "field 'orderCoverIv'");
      target.orderCoverIv = finder.castView(view, R.id.iv_order_cover, "field 'orderCoverIv'");
      view = finder.findRequiredView(source, R.id.tv_order_detail_status, "field 'orderStatusTv'");
      target.orderStatusTv = finder.castView(view, R.id.tv_order_detail_status, "field 'orderStatusTv'");
      view = finder.findRequiredView(source, R.id.ll_order_guide_msg, "field 'orderGuideView'");
      target.orderGuideView = finder.castView(view, R.id.ll_order_guide_msg, "field 'orderGuideView'");
      view = finder.findRequiredView(source, R.id.ll_order_detail_comment, "field 'commentView'");
      target.commentView = finder.castView(view, R.id.ll_order_detail_comment, "field 'commentView'");
      view = finder.findRequiredView(source, R.id.tv_comment_name, "field 'commentNametv'");
      target.commentNametv = finder.castView(view, R.id.tv_comment_name, "field 'commentNametv'");
      view = finder.findRequiredView(source, R.id.tv_comment_des, "field 'commentContentTv'");
      target.commentContentTv = finder.castView(view, R.id.tv_comment_des, "field 'commentContentTv'");
      view = finder.findRequiredView(source, R.id.tv_comment_time, "field 'commentTimeTv'");
      target.commentTimeTv = finder.castView(view, R.id.tv_comment_time, "field 'commentTimeTv'");
      view = finder.findRequiredView(source, R.id.riv_comment_avatar, "field 'commentUseAvatar'");
      target.commentUseAvatar = finder.castView(view, R.id.riv_comment_avatar, "field 'commentUseAvatar'");
      view = finder.findRequiredView(source, R.id.btn_order_operate, "field 'orderOperateBtn'");
      target.orderOperateBtn = finder.castView(view, R.id.btn_order_operate, "field 'orderOperateBtn'");
      view = finder.findRequiredView(source, R.id.tv_order_name, "field 'orderNameTv'");
      target.orderNameTv = finder.castView(view, R.id.tv_order_name, "field 'orderNameTv'");
    }

    /**
     * Nulls exactly the fields that inject set.
     */
    @Override public void reset(T target) {
      target.orderDetailView = null;
      target.orderCoverIv = null;
      target.orderStatusTv = null;
      target.orderGuideView = null;
      target.commentView = null;
      target.commentNametv = null;
      target.commentContentTv = null;
      target.commentTimeTv = null;
      target.commentUseAvatar = null;
      target.orderOperateBtn = null;
      target.orderNameTv = null;
    }
  }
