/*
 * Carries an activity id and an integer activity type as public fields on a BaseModel subtype.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;

import com.torsano.cbase.http.BaseModel;

@Keep
public class GetActivityViewResult extends BaseModel {
    /**
     * 活动id
     */
    public int activityId;
    /**
     * 活动类型
     */
    public int type;
}
