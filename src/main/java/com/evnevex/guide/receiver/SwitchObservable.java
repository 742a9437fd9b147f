/*
 * Holds one app-wide enabled flag, true by default, and notifies registered observers with the new
 * value.
 */
package com.evnevex.guide.receiver;

import java.util.Observable;

public class SwitchObservable extends Observable {
  private static SwitchObservable instance;
  private SwitchObservable() {}
  public static SwitchObservable getInstance(){
    if(instance==null){
      instance = new SwitchObservable();
    }
    return instance;
  }

  private boolean enabled = true;

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Observers are notified on every call, even when the value is unchanged.
   */
  public void setEnabled(boolean enabled){
    this.enabled = enabled;
    setChanged();
    notifyObservers(enabled);
  }
}
