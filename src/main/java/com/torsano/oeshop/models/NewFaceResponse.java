package com.torsano.oeshop.models;

/**
 * Reply of the face upload: code 1000 = accepted (pic_url is the stored picture), else sub_msg says why.
 */
public class NewFaceResponse {
    private int code;
    private String pic_url;
    private String sub_msg;

    public int getCode() {
        return code;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getSub_msg() {
        return sub_msg;
    }
}
