/*
 * Groups the booking users and passengers of one carpool sub order as Customer lists. Java
 * serialization of this object works only if Customer is serializable as well.
 */
package com.evnevex.guide.data.bean;

import com.evnevex.guide.data.entity.Customer;

import java.io.Serializable;
import java.util.List;

/**
 * The contacts of one carpool sub order.
 */
public class CarpoolSubContractInfo implements Serializable {
    private List<Customer> users;
    private List<Customer> passengers;

    public List<Customer> getUsers() {
        return users;
    }

    public List<Customer> getPassengers() {
        return passengers;
    }
}
