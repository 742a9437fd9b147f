/*
 * Loads named resource bundles with a fallback chain, then asks the server about updates. A
 * Builder creates one RmsHelper and sets its context and optional listener. load first reads the
 * serialized cache under files/hbc_rms. Failing that, it parses the same-named JSON asset under
 * assets/hbc_rms and caches it; if both are missing it builds an empty entity keyed by the file
 * name. The remote check sends the local key and version; a ResEntity reply is cached and passed
 * to the listener, and failures call updateResFail. Static methods delete one or all cached files.
 */
package com.evnevex.guide.rms.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.request.BaseRequest;
import request.ResRequest;

import com.google.gson.Gson;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.rms.bean.ResEntity;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.tools.Logger;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@NBSInstrumented
public class RmsHelper {

    public static final String DEFAULT_RMS_DIR = "hbc_rms";
    public static final String TAG = "RmsHelper";
    /**
     * Assigned only through the Builder constructor. Every cache, asset and network method uses
     * it.
     */
    private Context context = null;

    /**
     * Optional. When it is null, results of the remote check are not reported.
     */
    private ResUpdateListener resUpdateListener;

    public interface ResUpdateListener {
        void updateResComplete(ResEntity rmsEntity);

        void updateResFail();
    }

    /**
     * Each Builder owns exactly one RmsHelper, so repeated load calls on the same Builder share
     * its context and listener.
     */
    public static class Builder {
        private final RmsHelper rmsHelper = new RmsHelper();

        public Builder(Context context) {
            rmsHelper.context = context;
        }

        public Builder setResUpdateListener(ResUpdateListener resUpdateListener) {
            rmsHelper.resUpdateListener = resUpdateListener;
            return this;
        }

        /**
         * Example: load("city") with no cached file but an asset hbc_rms/city parses the asset,
         * writes it to files/hbc_rms/city, then checks the server with that entity's resKey and
         * resVersion. If the asset is missing too, an entity with resKey "city" and a null version
         * is returned and still checked.
         */
        public ResEntity load(String fileName) {
            ResEntity rmsEntity = rmsHelper.getResEntity(fileName);
            if (rmsEntity == null) {
                rmsEntity = rmsHelper.getResEntityFromAsset(fileName);
                if (rmsEntity != null) {
                    rmsHelper.saveRes(rmsEntity, fileName);
                }
            }
            // The placeholder keeps the return value non-null, and its null version is what the
            // server receives for a resource seen for the first time.
            if (rmsEntity == null) {
                rmsEntity = new ResEntity();
                rmsEntity.resKey = fileName;
            }
            // The returned object is always the local copy; a remotely updated entity reaches
            // callers only through the listener.
            rmsHelper.checkRms(fileName, rmsEntity);
            return rmsEntity;
        }

        /**
         * Same lookup as load(String), but the server is contacted only when isCheckRemote is
         * true, so false gives a purely local load.
         */
        public ResEntity load(String fileName, boolean isCheckRemote) {
            ResEntity rmsEntity = rmsHelper.getResEntity(fileName);
            if (rmsEntity == null) {
                rmsEntity = rmsHelper.getResEntityFromAsset(fileName);
                if (rmsEntity != null) {
                    rmsHelper.saveRes(rmsEntity, fileName);
                }
            }
            if (rmsEntity == null) {
                rmsEntity = new ResEntity();
                rmsEntity.resKey = fileName;
            }
            if (isCheckRemote) {
                rmsHelper.checkRms(fileName, rmsEntity);
            }
            return rmsEntity;
        }
    }

    /**
     * 读取本地缓存的资源文件，不存在时返回null
     */
    private ResEntity getResEntity(String fileName) {
        FileInputStream fis = null;
        ObjectInputStream os = null;
        ResEntity rmsEntity = null;
        try {
            // Path is files/hbc_rms/<fileName>. An unreadable or class-incompatible file throws
            // inside the try, is printed and yields null, which makes load fall back to the asset.
            File file = new File(context.getFilesDir().getPath() + File.separator + DEFAULT_RMS_DIR + File.separator + fileName);
            if (file.exists()) {
                fis = new FileInputStream(file);
                os = new ObjectInputStream(fis);
                rmsEntity = (ResEntity) os.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rmsEntity;
    }

    /**
     * 存储资源文件
     */
    private void saveRes(ResEntity rmsEntity, String fileName) {
        FileOutputStream fop = null;
        ObjectOutputStream oos = null;
        try {
            File dir = context.getFilesDir();
            // If the directory cannot be created, opening the file below throws
            // FileNotFoundException, which is printed, and nothing is cached.
            File destDir = new File(dir.getPath() + File.separator + DEFAULT_RMS_DIR);
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            File file = new File(destDir, fileName);
            // FileOutputStream truncates an existing file, so a newer entity fully replaces the
            // old cached copy.
            fop = new FileOutputStream(file);
            oos = new ObjectOutputStream(fop);
            oos.writeObject(rmsEntity);
            Logger.debug("RMS\u8d44\u6e90\u6587\u4ef6\uff1a" + fileName + "\u5df2\u7f13\u5b58");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fop != null) {
                    fop.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ResEntity getResEntityFromAsset(String fileName) {
        ResEntity rmsEntity = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(DEFAULT_RMS_DIR + "/" + fileName);
            // Sizes the buffer from available() and fills it with one read. The bytes are decoded
            // with the default charset before Gson parses them.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);

            String json = new String(buffer);
            Logger.debug("RMS\u539f\u59cb\u8d44\u6e90" + fileName + "\u5185\u5bb9\u4e3a:" + json);
            Gson gson = new Gson();
            rmsEntity = NBSGsonInstrumentation.fromJson(gson, json, ResEntity.class);
        } catch (IOException e) {
            if (e != null) {
                Log.e(TAG, e.getMessage());
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (e != null) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }
        return rmsEntity;
    }

    /**
     * 检查远程资源文件是否有更新
     */
    private void checkRms(final String resKey, final ResEntity rmsEntity) {
        // load never passes null here, because it substitutes a placeholder first.
        if (rmsEntity != null) {
            String key = rmsEntity.resKey;
            String version = rmsEntity.resVersion;

            // resKey is the requested file name, while key is the entity's own resKey. The two
            // match for the placeholder but can differ for a parsed or cached entity.
            ResRequest request = new ResRequest(resKey, key, version);
            RequestTask httpTask = new RequestTask(context, request, new ResponseCallback(context) {

                @Override
                public void onResponse(Object data) {
                    // Response data that is not a ResEntity is dropped without calling either
                    // listener method.
                    if (data instanceof ResEntity) {
                        ResEntity rmsEntity = (ResEntity) data;
                        // Saving sits inside the listener check, so without a listener a received
                        // entity is discarded and the old cache stays.
                        if (resUpdateListener != null) {
                            // Saved under the requested file name, so the next load for that name
                            // reads the new entity from the cache.
                            saveRes(rmsEntity, resKey);
                            resUpdateListener.updateResComplete(rmsEntity);
                        }
                    }
                }

                @Override
                public void onFailure(BaseRequest request, RequestResult result) {
                    // The base callback runs first, then the listener is told. The cached entity
                    // is left unchanged on failure, and the same holds for network errors below.
                    super.onFailure(request, result);
                    if (resUpdateListener != null) {
                        resUpdateListener.updateResFail();
                    }
                }

                @Override
                public void onNetworkError(APIException apiException) {
                    super.onNetworkError(apiException);
                    if (resUpdateListener != null) {
                        resUpdateListener.updateResFail();
                    }
                }
            });
            httpTask.send();
        }
    }

    /**
     * 删除全部缓存的RMS文件
     */
    public static void deleteAllRmsResource(Context context) {
        if (context != null) {
            try {
                File dir = context.getFilesDir();
                File localFile = new File(dir.getPath() + File.separator + DEFAULT_RMS_DIR);
                // Only files directly inside hbc_rms are removed and the directory itself stays.
                // saveRes writes only plain files there, so this clears every cached resource.
                if (localFile.exists() && localFile.isDirectory()) {
                    File[] files = localFile.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];
                            file.delete();
                            Logger.debug("RMS\u8d44\u6e90\u6587\u4ef6\uff1a" + file.getName() + "\u5df2\u5220\u9664");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Deletes the cached file whose name equals fileName exactly, stopping at the first match. A
     * later load for that name falls back to the asset. A null or unknown name deletes nothing.
     */
    public static void deleteRmsResource(String fileName, Context context) {
        if (context != null) {
            try {
                File dir = context.getFilesDir();
                File localFile = new File(dir.getPath() + File.separator + DEFAULT_RMS_DIR);
                if (localFile.exists() && localFile.isDirectory()) {
                    File[] files = localFile.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];
                            String fileName_ = file.getName();
                            if (fileName_.equals(fileName)) {
                                file.delete();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("\u5220\u9664\u8d44\u6e90\u6587\u4ef6\u51fa\u9519");
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }
}
