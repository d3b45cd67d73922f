/*
 * Holds one search-history entry: the keyword, its type and its module as strings, plus the entry
 * id and the owning user's id and name. It extends BaseModel and has only plain setters and
 * getters with no checks, so any field may be null until it is set.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;

import com.torsano.cbase.http.BaseModel;

@Keep
public class HistorySearchResponse extends BaseModel{
    private String id;
    private String keyWord;
    /**
     * Kept as a String, not an enum or number, so any value the source sends is stored as is.
     */
    private String keyWordType;
    private String moduleId;
    private String userId;
    private String userName;

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setKeyWordType(String keyWordType) {
        this.keyWordType = keyWordType;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getKeyWordType() {
        return keyWordType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
