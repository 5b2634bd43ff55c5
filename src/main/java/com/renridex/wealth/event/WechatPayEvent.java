/*
 * EventBus message carrying an integer payment result code to its subscribers.
 */
package com.renridex.wealth.event;

public class WechatPayEvent {
  public int result;

  public WechatPayEvent(int result) {
    this.result = result;
  }
}
