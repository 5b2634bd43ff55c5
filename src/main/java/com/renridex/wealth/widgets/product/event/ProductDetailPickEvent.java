/*
 * Bundles a type, count, product id, sku id and name into public fields. The constructor stores
 * them as given, without any checks.
 */
package com.renridex.wealth.widgets.product.event;

public class ProductDetailPickEvent {
    public int type;
    public int count;
    public String productId;
    public String skuId;
    public String name;
    public ProductDetailPickEvent (int type, int count, String productId, String skuId, String name) {
        this.type = type;
        this.count = count;
        this.productId = productId;
        this.skuId = skuId;
        this.name = name;
    }
}
