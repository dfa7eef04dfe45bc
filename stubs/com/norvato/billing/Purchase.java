// Stand-in for the maker's billing service (not shipped here): a purchase of one item.
package com.norvato.billing;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
