package com.evnevex.guide.data.entity;

/**
 * A bank a payout card may belong to (the local bank table).
 */
public class Bank {
    private final String bankName;

    public Bank(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }
}
