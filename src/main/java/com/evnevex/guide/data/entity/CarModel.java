/*
 * A car model with its brand key, kinds, seat and capacity counts, class, and the names used in
 * letter-grouped lists. It implements Serializable so a whole model can be passed along, and every
 * int field is 0 until it is set.
 */
package com.evnevex.guide.data.entity;

public class CarModel implements java.io.Serializable {

    /**
     * carId identifies the model; the other int fields are counts and codes.
     */
    private int carId;
    private int carBrandId;
    /**
     * carModel is a text field despite the class name, and getCarModel returns that text.
     */
    private String carModel;
    private int carType;
    private int seatType;
    /**
     * seatNum, guestNum and luggageNum are separate counts; nothing here ties them together, so
     * guestNum is not derived from seatNum.
     */
    private int seatNum;
    private int guestNum;
    private int luggageNum;
    private int carClass;
    /**
     * spell, enName and initial feed the letter-grouped list whose group starts isFirst marks.
     */
    private String spell;
    private String enName;
    private String initial;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(int carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getGuestNum() {
        return guestNum;
    }

    public void setGuestNum(int guestNum) {
        this.guestNum = guestNum;
    }

    public int getLuggageNum() {
        return luggageNum;
    }

    public void setLuggageNum(int luggageNum) {
        this.luggageNum = luggageNum;
    }

    public int getCarClass() {
        return carClass;
    }

    public void setCarClass(int carClass) {
        this.carClass = carClass;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    // The first model of a letter group in the model list.
    public boolean isFirst;
}
