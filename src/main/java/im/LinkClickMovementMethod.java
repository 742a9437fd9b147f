/*
 * Link movement method that lets a link fire only on a short tap; a release at or after the
 * long-press timeout is consumed so the link is not clicked.
 */
package im;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkClickMovementMethod extends LinkMovementMethod {

    private long lastDownTime;

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) { // 如果按下了就记录时间戳
            lastDownTime = System.currentTimeMillis();
        }
        if (action == MotionEvent.ACTION_UP) { // 如果弹起了，且距离按下超过了长按的阈值，就阻止这个事件发生
            // With a 500 ms timeout, a release 300 ms after the press goes to the normal link
            // handling, while a release after 600 ms returns true and is swallowed. lastDownTime
            // belongs to the instance, so TextViews sharing one instance share it.
            if (System.currentTimeMillis() - lastDownTime < ViewConfiguration.getLongPressTimeout()) {
                return super.onTouchEvent(widget, buffer, event);
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
