/*
 * Binds one visitor registration per row. The begin and end times are formatted into one period
 * string, a missing phone shows as blank, and the edit button's text depends on whether the end
 * time is still ahead. Clicks on edit and delete go to the adapter's child click listener.
 */
package com.torsano.oeshop.component.family.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.R;
import com.torsano.oeshop.models.VisitorRegistration;

import java.util.Date;
import java.util.List;

/**
 * Rows of the visitor registration list: name, phone, period, and edit (while the period has not
 * ended; re-registration after) and delete buttons.
 */
public class VisitorRegistrationAdapter extends BaseQuickAdapter<VisitorRegistration, BaseViewHolder> {

    public VisitorRegistrationAdapter(int layoutResId, List<VisitorRegistration> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorRegistration item) {
        // Both times use the same pattern and are joined by a dash, giving start - end down to the
        // minute.
        String period = PasswordEncoder.formatDate(new Date(item.getBeginTime()), "yyyy/MM/dd HH:mm") + " - "
                + PasswordEncoder.formatDate(new Date(item.getEndTime()), "yyyy/MM/dd HH:mm");
        helper.setText(R.id.tv_visitor_name, item.getVisitorName())
                .setText(R.id.tv_visitor_phone, item.getTelephone() == null ? "" : item.getTelephone())
                .setText(R.id.tv_visitor_time, period)
                .setText(R.id.tv_edit, item.getEndTime() > System.currentTimeMillis()
                        ? R.string.visitor_registration_edit : R.string.re_registration)
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.tv_delete);
    }
}
