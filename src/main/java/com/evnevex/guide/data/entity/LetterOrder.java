/*
 * An order shown in a chat, with its number, status strings, type, start and destination
 * addresses, service start and end times and flight number, all kept as strings with plain getters
 * and setters.
 */
package com.evnevex.guide.data.entity;

public class LetterOrder {

    private String orderNo;
    /**
     * status and orderStatus are separate fields; nothing here derives one from the other, so each
     * must be set where it is needed.
     */
    private String status;
    /**
     * orderTypeStr is text kept beside the orderType code; the class does not keep the two
     * consistent.
     */
    private String orderTypeStr;
    private String startAddress;
    private String destAddress;
    /**
     * The times are plain strings, so any parsing or formatting is left to the caller.
     */
    private String serviceTime;
    private String serviceEndTime;
    /**
     * flightNo stays null for orders that never set it.
     */
    private String flightNo;
    private String orderType;
    private String orderStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderTypeStr() {
        return orderTypeStr;
    }

    public void setOrderTypeStr(String orderTypeStr) {
        this.orderTypeStr = orderTypeStr;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
