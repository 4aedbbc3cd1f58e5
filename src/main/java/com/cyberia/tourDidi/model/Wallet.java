/*
 * Balance and total income held as floats and returned unchanged by the two getters.
 */
package com.cyberia.tourDidi.model;

/**
 * 钱包：可提现余额与累计收入。
 */
public class Wallet {
    public float amount;
    public float total_amount;

    public float getAmount() {
        return amount;
    }

    public float getTotal_amount() {
        return total_amount;
    }
}
