/*
 * Declares an empty public class with no fields or methods.
 */
package com.renridex.wealth.faceid;

public class GetFaceId {
}
