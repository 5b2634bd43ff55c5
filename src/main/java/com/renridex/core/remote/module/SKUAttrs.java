/*
 * Plain record of one SKU attribute: its ids, an ordering number, dates and a name.
 */
package com.renridex.core.remote.module;

public class SKUAttrs {
    public int id;
    public int ordernum;
    public String createdate;
    public String productpropertyid;
    public String uuid;
    public String modifydate;
    public String productid;
    public String name;
}
