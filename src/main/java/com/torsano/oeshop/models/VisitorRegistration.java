/*
 * Parcelable registration record passed between screens. The Parcel constructor and writeToParcel
 * handle five strings and then two longs in one fixed order, and CREATOR rebuilds instances from
 * that stream. beginTime and endTime are epoch milliseconds. vid is the value that the delete and
 * submit requests carry under the same name.
 */
package com.torsano.oeshop.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One visitor registration: who may enter the unit between beginTime and endTime (epoch ms).
 */
public class VisitorRegistration implements Parcelable {
    private String vid;
    private String userId;
    private String visitorName;
    private String telephone;
    private String faceImage;
    /**
     * Primitive longs, so an absent time reads as 0 rather than null, and callers must treat 0 as
     * unset.
     */
    private long beginTime;
    private long endTime;

    /**
     * The read order matches writeToParcel: vid, userId, visitorName, telephone, faceImage, then
     * beginTime and endTime as longs. Reading a string where a long was written, or the reverse,
     * misreads every later value.
     */
    protected VisitorRegistration(Parcel in) {
        vid = in.readString();
        userId = in.readString();
        visitorName = in.readString();
        telephone = in.readString();
        faceImage = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vid);
        dest.writeString(userId);
        dest.writeString(visitorName);
        dest.writeString(telephone);
        dest.writeString(faceImage);
        dest.writeLong(beginTime);
        // Adding a field means adding it at the same position here and in the Parcel constructor.
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name when unparcelling. newArray supports typed array reads.
     */
    public static final Creator<VisitorRegistration> CREATOR = new Creator<VisitorRegistration>() {
        @Override
        public VisitorRegistration createFromParcel(Parcel in) {
            return new VisitorRegistration(in);
        }

        @Override
        public VisitorRegistration[] newArray(int size) {
            return new VisitorRegistration[size];
        }
    };

    public String getVid() {
        return vid;
    }

    public String getUserId() {
        return userId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
