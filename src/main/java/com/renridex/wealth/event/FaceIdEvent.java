/*
 * EventBus message carrying a face-verification result string to NativeCommon.
 */
package com.renridex.wealth.event;

public class FaceIdEvent {
  public String result;

  public FaceIdEvent(String result) {
    this.result = result;
  }
}
