package com.garravex.mobile.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A page action or a bridge function. ActionUtils creates one for each action it runs; the action's data is read
 * into the type the subclass gives as T (null when the action carries none).
 */
public abstract class ActionBase<T> {

    protected abstract void execute(Context context, ActionBean actionBean, T data);

    void doAction(Context context, ActionBean actionBean) {
        T data = null;
        if (actionBean.d != null && !actionBean.d.isJsonNull()) {
            try {
                data = new Gson().fromJson(actionBean.d, dataType());
            } catch (JsonParseException e) {
                return;
            }
        }
        execute(context, actionBean, data);
    }

    private Type dataType() {
        for (Class<?> type = getClass(); type != ActionBase.class; type = type.getSuperclass()) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ActionBase.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
