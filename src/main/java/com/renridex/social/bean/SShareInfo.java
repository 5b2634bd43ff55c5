/*
 * Declares a public class with no fields or methods.
 */
package com.renridex.social.bean;

public class SShareInfo {
}
