/*
 * Plain record of one SKU: prices held as long values, a rebate, a stock count, a code, dates, and
 * an image held both as a string and as an ImageInfo.
 */
package com.renridex.core.remote.module;

public class SKUInfo {
    public long costprice;
    public float rebate;
    public String createdate;
    public String id;
    public String imageurl;
    public String modifydate;
    public String name;
    public int ordernum;
    public String productid;
    public long saleprice;
    public String skucode;
    public long showprice;
    public int repertory;
    public ImageInfo imageurl1;
}
