/*
 * EventBus message whose result string NativeCommon passes to the ID-card OCR callback.
 */
package com.renridex.wealth.event;

public class OCREvent {
  public String result;

  public OCREvent(String result) {
    this.result = result;
  }
}
