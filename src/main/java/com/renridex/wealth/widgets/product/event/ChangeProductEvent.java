/*
 * Holds one product id, set by the constructor in a public field.
 */
package com.renridex.wealth.widgets.product.event;

public class ChangeProductEvent {
    public String productId;
    public ChangeProductEvent(String productId) {
        this.productId = productId;
    }
}
