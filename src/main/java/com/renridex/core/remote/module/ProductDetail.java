/*
 * Gathers one product's SPU record, a string-keyed map of SKU records, three attribute lists,
 * service labels, two counts and a user record.
 */
package com.renridex.core.remote.module;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductDetail {
    public boolean checkType;
    public SPUInfo spuEntity;
    public Map<String, SKUInfo> mapskus;
    public List<SPUAttrs> list1;
    public ArrayList<SPUAttrs> list2;
    public List<SPUAttrs> list3;
    public List<ServiceLabelItem> serviceLables;
    public int shoppingCartProductCount;
    public int productCount;
    public UserInfo userInfo;
}
