/*
 * Product record whose flash methods work out a sale phase from productType, the two
 * remaining-time counters and the stock count. Each method returns false unless productType is 1.
 */
package com.renridex.core.remote.module;

import java.util.ArrayList;
import java.util.List;

public class SPUInfo {
    public String categoryid;
    public String modifydate;
    public String title;
    public String productcode;
    public long appprice;
    public String ordernum;
    public String createdate;
    public int salesvolume;
    public String productimages;
    public String content;
    public float rebate;
    public String supplierid;
    public String id;
    public String mainimage;
    public long costprice;
    public String unit;
    public String uuid;
    public String title1;
    public int repertory;
    public int state;
    public int virtualsalesvolume;
    public String brandid;
    public ArrayList<ImageInfo> content1;
    public int showsalesvolume;
    public String remark;
    public String servicelables;
    public List<ImageInfo> productimages1;
    public ImageInfo mainimage1;


    public ArrayList<ImageInfo> afterSale1;

    public int productType;
    public long remainingSeckillTime;
    public long remainingStartSeckillTime;
    public String productCopyId;
    public double activityPrice;
    public double marketprice;
    public double originalPrice;

    public boolean isVip;
    public int restricSaleNum;//(integer, optional): 原商品限制购买数量 ,
    public boolean isRestric;
    public int restrictNum;//(integer, optional): 用户已购买该活动商品数量 ,

    public boolean isFlash(){
        return productType==1;
    }

    /**
     * With remainingStartSeckillTime at 700000 this is true. At 600000 it is false, and isPreFlash
     * applies instead.
     */
    public boolean isBeforeFlash(){
        return productType==1&&remainingStartSeckillTime>600*1000;
    }

    /**
     * True only when the value is above 1000 and at most 600000. A value of 1000 or less matches
     * neither this method nor isBeforeFlash.
     */
    public boolean isPreFlash(){
        return productType==1&&remainingStartSeckillTime<=600*1000&&remainingStartSeckillTime>1000;
    }

    /**
     * Needs the start counter at or below zero, the end counter still positive and some stock
     * left. With zero stock this is false and isFlashOutStore becomes true.
     */
    public boolean isFlashing(){
        return productType==1&&remainingSeckillTime>0&&remainingStartSeckillTime<=0&&repertory>0;
    }

    /**
     * Phases can overlap: an item with no stock and no time left is both after-flash and out of
     * stock.
     */
    public boolean isAfterFlash(){
        return productType==1&&remainingSeckillTime<=0;
    }
    public boolean isFlashOutStore(){
        return productType==1&&repertory<=0;
    }
}
