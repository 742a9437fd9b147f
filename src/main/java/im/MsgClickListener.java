/*
 * Single-method callback that receives the clicked item of type T.
 */
package im;

public interface MsgClickListener<T> {
    void onMsgClick(T t);
}
