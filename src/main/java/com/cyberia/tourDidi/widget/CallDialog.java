/*
 * An alert dialog that shows a title and a phone number and, on the positive button, hands the
 * number to the dialer; it shows itself as soon as it is built.
 */
package com.cyberia.tourDidi.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cyberia.tourDidi.R;

/**
 * 拨打电话对话框：显示标题和号码，点“呼叫”打开拨号界面。创建时即显示。
 */
public class CallDialog extends AlertDialog {

    public CallDialog(final Activity activity, String title, final String phone) {
        super(activity);
        setTitle(title);
        setMessage(phone);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.widget_cancel), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.widget_call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only fills in the dialer, so no call is placed until the user
                // presses call there.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        show();
    }
}
