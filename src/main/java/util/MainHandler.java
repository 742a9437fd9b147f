package util;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on the main thread, for work that a background task or a delay hands back to the UI.
 */
public class MainHandler extends Handler {

  private static volatile MainHandler instance;

  private MainHandler() {
    super(Looper.getMainLooper());
  }

  public static MainHandler getInstance() {
    if (instance == null) {
      synchronized (MainHandler.class) {
        if (instance == null) {
          instance = new MainHandler();
        }
      }
    }
    return instance;
  }
}
