/*
 * Groups three lists that belong to a room listing: room records, and two lists of numeric code
 * and display name pairs held in the nested Limit and Deploy item types. The outer class only
 * stores and returns the lists, which stay null until their setters run. The getters return the
 * stored list references themselves, so changes made through them affect this object.
 */
package com.torsano.oeshop.models;

import com.torsano.cbase.http.BaseModel;

import java.util.List;

public class ReleaseHouseRoomList extends BaseModel {
    private List<RoomItemModel> roomList;
    private List<DeployItemModel> deployList;
    private List<LimitItemModel> limitList;

    public void setRoomList(List<RoomItemModel> roomList) {
        this.roomList = roomList;
    }

    public void setDeployList(List<DeployItemModel> deployList) {
        this.deployList = deployList;
    }

    public void setLimitList(List<LimitItemModel> limitList) {
        this.limitList = limitList;
    }

    public List<RoomItemModel> getRoomList() {
        return roomList;
    }

    public List<DeployItemModel> getDeployList() {
        return deployList;
    }

    public List<LimitItemModel> getLimitList() {
        return limitList;
    }

    /**
     * Unlike DeployItemModel, this type has no no-argument constructor, so code that creates one
     * must pass both the code and the name.
     */
    public static class LimitItemModel {
        private int dicCode;
        private String dicName;

        /**
         * The fields are not final, so the setters below can change both values after
         * construction.
         */
        public LimitItemModel(int dicCode, String dicName) {
            this.dicCode = dicCode;
            this.dicName = dicName;
        }

        public int getDicCode() {
            return dicCode;
        }

        public String getDicName() {
            return dicName;
        }

        public void setDicCode(int dicCode) {
            this.dicCode = dicCode;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }
    }

    /**
     * Has the same fields as LimitItemModel, plus a no-argument constructor that leaves dicCode at
     * 0 and dicName null until the setters are called.
     */
    public static class DeployItemModel {
        private int dicCode;
        private String dicName;

        public DeployItemModel(int dicCode, String dicName) {
            this.dicCode = dicCode;
            this.dicName = dicName;
        }

        public DeployItemModel() {
        }

        public int getDicCode() {
            return dicCode;
        }

        public String getDicName() {
            return dicName;
        }

        public void setDicCode(int dicCode) {
            this.dicCode = dicCode;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }
    }

    /**
     * Declared without static, so each instance is tied to an enclosing ReleaseHouseRoomList and
     * must be created from one, for example outer.new RoomItemModel(); it has only the implicit
     * no-argument constructor.
     */
    public class RoomItemModel {
        /**
         * Area is an int here, while RentHouseModel stores area as a float.
         */
        private int area;
        /**
         * building and buildingName are separate strings, each with its own getter and setter;
         * neither is derived from the other.
         */
        private String building;
        private int decorGrade;
        private int elevator;
        private String buildingName;
        /**
         * The three house-type numbers are stored separately and use the same names as in
         * RentHouseModel.
         */
        private int houseType1;
        private int houseType2;
        private int houseType3;
        private String name;
        /**
         * Orientation, decoration grade and elevator are plain ints, and their setters do no range
         * checks, so any value is accepted.
         */
        private int orientation;
        private String room;
        private String roomCode;
        private String telephone;
        private int unitId;

        public int getUnitId() {
            return unitId;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public String getBuilding() {
            return building;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getRoom() {
            return room;
        }

        public int getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getDecorGrade() {
            return decorGrade;
        }

        public int getElevator() {
            return elevator;
        }

        public int getHouseType1() {
            return houseType1;
        }

        public int getHouseType2() {
            return houseType2;
        }

        public int getHouseType3() {
            return houseType3;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setDecorGrade(int decorGrade) {
            this.decorGrade = decorGrade;
        }

        public void setElevator(int elevator) {
            this.elevator = elevator;
        }

        public void setHouseType1(int houseType1) {
            this.houseType1 = houseType1;
        }

        public void setHouseType2(int houseType2) {
            this.houseType2 = houseType2;
        }

        public void setHouseType3(int houseType3) {
            this.houseType3 = houseType3;
        }
    }
}
