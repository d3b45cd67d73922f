/*
 * Describes one entry of a main navigation screen: its title, a fragment, and icons given as
 * drawable resource ids or URLs for the normal and selected states, plus an optional click
 * listener, message-count receiver, page flag and permission id. Each constructor takes a
 * different combination of these; any field a constructor does not take keeps its default of zero
 * or null and can be set afterwards, except navigationId, which has no setter.
 */
package com.torsano.oeshop.models;

import android.view.View;

import com.torsano.cbase.ui.BaseFragment;
import com.torsano.oeshop.common.tools.MessageObserver;
import com.torsano.oeshop.common.tools.statistic.Flag;

public class MainModule {
    private int drawableRes;
    private int drawableResSelected;
    private String title;
    private BaseFragment fragment;
    private String drawableUrl;
    private String drawableUrlSelected;
    private MessageObserver.MsgCountReceiver msgCountReceiver;
    private int action;

    /**
     * Set only by the single-argument constructor, which leaves title and fragment null, so an
     * entry built that way carries nothing but this id.
     */
    private int navigationId;

    private View.OnClickListener listener;

    private Flag pageFlag;
    /**
     * Stored as a short, so values passed through setPermissionId must fit in the range -32768 to
     * 32767.
     */
    private short permissionId;

    /**
     * Both icon URL fields stay null with this constructor, leaving drawableRes as the only icon
     * source.
     */
    public MainModule(int drawableRes, String title, BaseFragment fragment) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.fragment = fragment;
    }

    /**
     * Adds a URL for the unselected icon alongside the resource id; the selected-state URL still
     * has to be set separately.
     */
    public MainModule(int drawableRes, String title, BaseFragment fragment, String drawableUrl) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.fragment = fragment;
        this.drawableUrl = drawableUrl;
    }

    /**
     * No drawable resource is taken here, so drawableRes stays 0 unless setDrawableRes is called.
     */
    public MainModule(String title, BaseFragment fragment, View.OnClickListener listener) {
        this.title = title;
        this.fragment = fragment;
        this.listener = listener;
    }

    public MainModule(String title, BaseFragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public MainModule(int navigationId) {
        this.navigationId = navigationId;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public String getDrawableUrl() {
        return drawableUrl;
    }

    public void setDrawableUrl(String drawableUrl) {
        this.drawableUrl = drawableUrl;
    }

    public int getDrawableResSelected() {
        return drawableResSelected;
    }

    public void setDrawableResSelected(int drawableResSelected) {
        this.drawableResSelected = drawableResSelected;
    }

    public String getDrawableUrlSelected() {
        return drawableUrlSelected;
    }

    public void setDrawableUrlSelected(String drawableUrlSelected) {
        this.drawableUrlSelected = drawableUrlSelected;
    }

    public MessageObserver.MsgCountReceiver getMsgCountReceiver() {
        return msgCountReceiver;
    }

    public void setMsgCountReceiver(MessageObserver.MsgCountReceiver msgCountReceiver) {
        this.msgCountReceiver = msgCountReceiver;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Flag getPageFlag() {
        return pageFlag;
    }

    public void setPageFlag(Flag pageFlag) {
        this.pageFlag = pageFlag;
    }

    public int getNavigationId() {
        return navigationId;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public short getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(short permissionId) {
        this.permissionId = permissionId;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
