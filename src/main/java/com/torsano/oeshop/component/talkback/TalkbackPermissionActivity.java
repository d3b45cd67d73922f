/*
 * Requests the talk-back permissions on creation. When the result arrives, it sends the talk-back
 * start broadcast if PasswordEncoder.hasPermissions reports them held, and it closes in either
 * case.
 */
package com.torsano.oeshop.component.talkback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.common.tools.OEHelper;

/**
 * Asks for the talk-back permissions (action "com.hujia.xiaoqu.component.talkback.premissionActivity");
 * once they are granted the talk-back start is sent again.
 */
public class TalkbackPermissionActivity extends BaseActivity {
    private static final int REQUEST_TALKBACK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, OEHelper.getTalkBackAppPermission(), REQUEST_TALKBACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current grant state instead of reading grantResults, so a cancelled dialog
        // with empty results is handled the same way as a denial.
        if (PasswordEncoder.hasPermissions(this, OEHelper.getTalkBackAppPermission())) {
            // setPackage limits the broadcast to receivers in this app.
            sendBroadcast(new Intent("com.hujia.xiaoqu.talkback.START_LINPHONE").setPackage(getPackageName()));
        }
        finish();
    }
}
