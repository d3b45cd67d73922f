/*
 * webPage builds one WebPageActivity intent carrying the URL and title, and each public method
 * adds task flags or extras before starting it.
 */
package com.torsano.oeshop.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsano.oeshop.component.web.WebPageActivity;
import com.torsano.router.model.bean.ModuleAd;

/**
 * Opens the targets of ads, links and web pages.
 */
public class ActivityRouter {

    /**
     * An ad / module entry opens its link; fromOutside = started from a receiver or a notification
     * (a new task).
     */
    public static void openAd(Context context, ModuleAd ad, boolean fromOutside) {
        Intent intent = webPage(context, ad.getUrl(), ad.getTitle());
        if (fromOutside) {
            // Without NEW_TASK the context has to be an Activity; starting from a receiver or the
            // application context would throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLink(Context context, String url, String title, Bundle extras) {
        Intent intent = webPage(context, url, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            // putExtras merges, so extras that contain "url" or "title" replace the values set by
            // webPage.
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url, String title) {
        // Always starts in a new task, so any context works.
        context.startActivity(webPage(context, url, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent webPage(Context context, String url, String title) {
        return new Intent(context, WebPageActivity.class)
                .putExtra(WebPageActivity.EXTRA_URL, url)
                .putExtra(WebPageActivity.EXTRA_TITLE, title);
    }
}
