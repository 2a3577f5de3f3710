/*
 * Eagerly created process-wide holder for the current Billing list. The setter stores the caller's
 * list itself rather than a copy, and the getter returns that same live list.
 */
package app.server.v2;

import java.util.ArrayList;

public class BillingResponseHandler {
    public static final BillingResponseHandler instance = new BillingResponseHandler();
    public ArrayList<Billing> billings = new ArrayList<>();

    public static BillingResponseHandler getInstance() {
        return instance;
    }

    public ArrayList<Billing> getBillings() {
        return billings;
    }

    public void setBillings(ArrayList<Billing> billings) {
        this.billings = billings;
    }
}
