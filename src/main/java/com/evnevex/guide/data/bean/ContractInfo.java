package com.evnevex.guide.data.bean;

import com.evnevex.guide.data.entity.Customer;

import java.io.Serializable;
import java.util.List;

/**
 * The people to contact for an order: the booking users, the passengers and, for partner
 * orders, the partner's service staff.
 */
public class ContractInfo implements Serializable {
    private List<Customer> users;
    private List<Customer> passengers;
    private List<Customer> claOps;

    public List<Customer> getUsers() {
        return users;
    }

    public List<Customer> getPassengers() {
        return passengers;
    }

    public List<Customer> getClaOps() {
        return claOps;
    }
}
