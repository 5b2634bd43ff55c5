/*
 * Carries a product attribute group and its value entries through Android Parcels. writeToParcel
 * and the Parcel constructor handle the same fields in one fixed sequence, which is not the order
 * the fields are declared in. The nested SPUAttr list is written last through its own CREATOR. Any
 * field that is added or moved must change in both methods the same way, or later reads will pick
 * up the wrong values.
 */
package com.renridex.core.remote.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SPUAttrs implements Parcelable {
    public int isadd;
    public int ordernum;
    public String content;
    public String createdate;
    public String id;
    public String modifydate;
    public int propertytype;
    public int type;
    public String uuid;
    public String name;
    public String value;
    public String productid;

    /**
     * Value entries of this group. They are parcelled as a typed list, so a null list is read back
     * as null rather than as an empty list.
     */
    public List<SPUAttr> pvs;

    /**
     * Reads in exactly the order writeToParcel writes: id, uuid, modifydate, ordernum and so on,
     * ending with pvs.
     */
    protected SPUAttrs(Parcel in) {
        id = in.readString();
        uuid = in.readString();
        modifydate = in.readString();
        ordernum = in.readInt();
        content = in.readString();
        propertytype = in.readInt();
        type = in.readInt();
        value = in.readString();
        createdate = in.readString();
        isadd = in.readInt();
        name = in.readString();
        this.productid = in.readString();
        this.pvs = in.createTypedArrayList(SPUAttr.CREATOR);
    }

    /**
     * Parcel readers use this to rebuild single instances and typed arrays.
     */
    public static final Creator<SPUAttrs> CREATOR = new Creator<SPUAttrs>() {
        @Override
        public SPUAttrs createFromParcel(Parcel in) {
            return new SPUAttrs(in);
        }

        @Override
        public SPUAttrs[] newArray(int size) {
            return new SPUAttrs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Every field is written unconditionally, and pvs goes last so
     * that the constructor can read it last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uuid);
        dest.writeString(modifydate);
        dest.writeInt(ordernum);
        dest.writeString(content);
        dest.writeInt(propertytype);
        dest.writeInt(type);
        dest.writeString(value);
        dest.writeString(createdate);
        dest.writeInt(isadd);
        dest.writeString(name);
        dest.writeString(productid);
        dest.writeTypedList(pvs);
    }

    /**
     * A single attribute value. It is parcelled on its own under the same rule that the read order
     * and the write order must match field for field.
     */
    public static class SPUAttr implements Parcelable {
        public int ordernum;
        public String id;
        public int productpropertyid;
        public String uuid;
        public String createdate;
        public String value;
        public String modifydate;
        public String name;
        public String productid;

        /**
         * Mirrors writeToParcel below: ordernum first, then id, then productpropertyid as an int,
         * then the remaining strings.
         */
        protected SPUAttr(Parcel in) {
            ordernum = in.readInt();
            id = in.readString();
            productpropertyid = in.readInt();
            uuid = in.readString();
            createdate = in.readString();
            value = in.readString();
            modifydate = in.readString();
            name = in.readString();
            productid = in.readString();
        }

        public static final Creator<SPUAttr> CREATOR = new Creator<SPUAttr>() {
            @Override
            public SPUAttr createFromParcel(Parcel in) {
                return new SPUAttr(in);
            }

            @Override
            public SPUAttr[] newArray(int size) {
                return new SPUAttr[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordernum);
            dest.writeString(id);
            dest.writeInt(productpropertyid);
            dest.writeString(uuid);
            dest.writeString(createdate);
            dest.writeString(value);
            dest.writeString(modifydate);
            dest.writeString(name);
            dest.writeString(productid);
        }
    }
}
