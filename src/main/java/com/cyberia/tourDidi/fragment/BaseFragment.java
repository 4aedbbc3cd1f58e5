/*
 * Each fragment works out its load tag once, in onCreate, and keeps a second fixed tag for single
 * actions, so the two groups can be cancelled apart. The loading dialog is built on the first show
 * and reused after that.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.cyberia.tourDidi.widget.LoadingDialog;

/**
 * Shared base for list and detail fragments: the request tags and a progress dialog.
 */
public class BaseFragment extends Fragment {

    /**
     * Tag of this fragment's loads. The host passes its own class name as "extra_request_tag", so
     * the host's onStop cancels them too; without it the fragment's class name is used.
     */
    protected String requestTag;
    /**
     * Tag of single actions (delete, accept...), which a list reload does not cancel.
     */
    protected String fragmentTag = getClass().getName();

    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Falls back to the class name when there are no arguments or the key is missing; then
        // requestTag equals fragmentTag, and loads and single actions share one tag.
        requestTag = args != null && args.getString("extra_request_tag") != null
                ? args.getString("extra_request_tag") : getClass().getName();
    }

    protected void showProgressDialog() {
        // One dialog per fragment, built from getActivity() the first time it is shown.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
