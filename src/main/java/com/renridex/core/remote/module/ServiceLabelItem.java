/*
 * Plain label record; isshow and isSelected are declared as ints, not booleans.
 */
package com.renridex.core.remote.module;

public class ServiceLabelItem{
    public int isshow;
    public String createdate;
    public String id;
    public String modifydate;
    public String name;
    public int ordernum;
    public int type;
    public int isSelected;
}
