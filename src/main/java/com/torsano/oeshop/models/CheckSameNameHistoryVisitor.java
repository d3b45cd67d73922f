/*
 * Carries one same-name visitor match between Android components as a Parcelable. The Parcel
 * constructor reads four strings in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances from that stream, so the two lists must stay in step. Values are exposed
 * through getters only, with no setters.
 */
package com.torsano.oeshop.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A visitor of the unit's history with the name asked for (entry 0 of a reply carries the userId a
 * new visitor of that name gets).
 */
public class CheckSameNameHistoryVisitor implements Parcelable {
    private String userId;
    private String visitorName;
    private String telephone;
    private String faceImage;

    /**
     * The read order must match writeToParcel: userId, visitorName, telephone, faceImage.
     * Reordering either side swaps values without any error, for example a visitor name ending up
     * in userId.
     */
    protected CheckSameNameHistoryVisitor(Parcel in) {
        userId = in.readString();
        visitorName = in.readString();
        telephone = in.readString();
        faceImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(visitorName);
        dest.writeString(telephone);
        dest.writeString(faceImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling. newArray serves typed array reads
     * of this class.
     */
    public static final Creator<CheckSameNameHistoryVisitor> CREATOR = new Creator<CheckSameNameHistoryVisitor>() {
        @Override
        public CheckSameNameHistoryVisitor createFromParcel(Parcel in) {
            return new CheckSameNameHistoryVisitor(in);
        }

        @Override
        public CheckSameNameHistoryVisitor[] newArray(int size) {
            return new CheckSameNameHistoryVisitor[size];
        }
    };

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
}
