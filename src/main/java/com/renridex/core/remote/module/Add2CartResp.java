/*
 * Plain record holding a cart count, a quantity, a creation date, a user id and a SKU id.
 */
package com.renridex.core.remote.module;

public class Add2CartResp {
    public int cartNum;
    public int quantity;
    public String createdate;
    public String userId;
    public String skuId;
}
