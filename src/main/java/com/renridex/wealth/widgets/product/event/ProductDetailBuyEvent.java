/*
 * Has no fields, so a receiver can tell it apart only by its type.
 */
package com.renridex.wealth.widgets.product.event;

public class ProductDetailBuyEvent {
}
