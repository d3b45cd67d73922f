/*
 * Shows the community vote pages of "releaseStrip" on the application's shared React instance,
 * through the createReactInstanceManager hook of ReactBaseActivity. The "type" extra chooses the
 * list page, which is the default, or the detail page for an "id". A later intent of type "detail"
 * tells JavaScript to show that id. As a PermissionAwareActivity it requests permissions for React
 * modules. The result is stored in pendingInvocation and delivered to the listener on the next
 * onResume.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.oeshop.core.AppComponent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VotingActivity extends ReactBaseActivity implements com.facebook.react.modules.core.PermissionAwareActivity {
    @Nullable
    private com.facebook.react.bridge.Callback pendingInvocation;
    @Nullable
    private com.facebook.react.modules.core.PermissionListener permissionListener;

    @Override
    public ReactInstanceManager createReactInstanceManager(ReactRootView rootView) {
        // Uses the manager shared with the rest of the app, so it is not destroyed here.
        ReactInstanceManager reactInstanceManager = ((com.facebook.react.ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();

        AppComponent userPreferences = AppSettings.get(this);
        Bundle initialProperties = new Bundle();
        Map<String, Object> param = new HashMap<>();
        param.put("xid", userPreferences.getXid());
        param.put("unitId", userPreferences.getUnitId());
        Intent intent = getIntent();
        String votingType = intent.getStringExtra("type");
        // A missing type means "list"; any other value than "list" opens the detail page with the
        // "id" extra.
        if (votingType == null)
            votingType = "list";
        if (votingType.equals("list")) {
            initialProperties.putSerializable("params", (Serializable) param);
            initialProperties.putString("keyPage", "communityVote");
        } else {
            String id = intent.getStringExtra("id");
            param.put("id", id);
            initialProperties.putSerializable("params", (Serializable) param);
            initialProperties.putString("keyPage", "communityVoteDetail");
        }
        rootView.startReactApplication(reactInstanceManager, "releaseStrip", initialProperties);
        // The content view is set inside this hook, so the base class need not attach the root
        // itself.
        setContentView(rootView);
        return reactInstanceManager;
    }

    public void sendEventToJs(String event, Object value) {
        // Delegates to emitToJs in ReactBaseActivity.
        emitToJs(event, value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String votingType = intent.getStringExtra("type");
        //那detail 就重新通知js页面回到详情页面
        if (votingType != null && votingType.equals("detail")) {
            sendEventToJs("notifyJsToMessage", intent.getStringExtra("id"));
        }
    }

    @Override
    @TargetApi(23)
    public void requestPermissions(String[] permissions, int requestCode, com.facebook.react.modules.core.PermissionListener listener) {
        // Below Marshmallow nothing is requested and the listener is never called.
        if (PasswordEncoder.isMarshmallowOrLater()) {
            this.permissionListener = listener;
            this.requestPermissions(permissions, requestCode);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the stored permission result once and clears it, so a later resume does not deliver
        // it again.
        if (this.pendingInvocation != null) {
            this.pendingInvocation.invoke();
            this.pendingInvocation = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Wraps the result in a callback run by onResume instead of calling the listener
        // immediately. The listener is released once it returns true.
        this.pendingInvocation = new com.facebook.react.bridge.Callback() {
            public void invoke(Object... args) {
                if (VotingActivity.this.permissionListener != null && VotingActivity.this.permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    VotingActivity.this.permissionListener = null;
                }

            }
        };
    }
}
