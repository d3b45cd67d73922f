package com.torsano.oeshop.common.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.R;

/**
 * Shows a message to share and hands it to the apps that can send text.
 */
public class ShareDialog extends Dialog {

    public enum ShareType {
        VISITOR_PASS,
        INVITE_CODE
    }

    private ShareDialog(final Activity activity, ShareType type, final String content, String title) {
        super(activity);
        setTitle(title);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setText(content);
        layout.addView(message);
        Button share = new Button(activity);
        share.setText(R.string.share_send);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, content);
                activity.startActivity(Intent.createChooser(send, getContext().getString(R.string.share_send)));
                dismiss();
            }
        });
        layout.addView(share);
        setContentView(layout);
    }

    /**
     * A visitor password share: content is the whole message, title the door; pwd and memo are
     * already part of the content.
     */
    public static ShareDialog createDialog(Activity activity, ShareType type, String content, String title,
                                           String pwd, String memo) {
        return new ShareDialog(activity, type, content, title);
    }

    /** Where a shared page lives on the server, by what it shows. */
    public enum ShareLocation {
        PRODUCT_LIST("h5/share/products?advertId="),
        SHOP_DETAIL("h5/share/shop?merchantId="),
        SURROUND_PRODUCT("h5/share/product?productId=");

        private final String path;

        ShareLocation(String path) {
            this.path = path;
        }
    }

    /** Shares the page of a product list, a shop or a product (by its id). */
    public static ShareDialog createDialog(Activity activity, ShareType type, ShareLocation location, String id) {
        return new ShareDialog(activity, type, EnvironmentConfig.getApiHost() + location.path + id,
                activity.getString(R.string.recv_share_title));
    }
}
