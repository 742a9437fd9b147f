/*
 * Manages the static database file in the app's database folder. It copies the bundled asset when
 * the file is missing and overwrites it with a downloaded file on upgrade. Each constructor call
 * sets the shared static dbDirectory, which other code reads to build paths, so a StaticDb must be
 * created before those paths are used. The new version is stored in PrefsStore under db_version
 * only after a successful copy.
 */
package app.util;

import android.content.Context;

import com.evnevex.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StaticDb {
    public final static String DB_NAME = "common_data.db";
    public final static String TEMP_DB_NAME = "g-temp.db";
    private Context context;
    public static String dbDirectory = "";

    public StaticDb(Context context) {
        this.context = context;
        dbDirectory = this.context.getDatabasePath(DB_NAME).getParentFile().getPath();
    }


    public void ensureDbExists() {
        try {
            String dbFileFinalPath = dbDirectory + File.separator + DB_NAME;
            File commonDbFile = new File(dbFileFinalPath);
            if (!commonDbFile.exists()) {
                copyDbFromAssets();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upgradeDb(int newVersion) {
        File useDbPath = new File(dbDirectory + File.separator + DB_NAME);
        File upgratePath =  new File(dbDirectory + File.separator + TEMP_DB_NAME);
        // Both files must exist. Otherwise, or if copying throws, the temp file and stored version
        // are left unchanged.
        if (useDbPath.exists() && upgratePath.exists()) {
            try {
                copyFile(useDbPath, upgratePath);
                upgratePath.delete();
                PrefsStore.getInstance(context).setInt("db_version", newVersion);
                Logger.debug("staticdb 升级到 最新版本：" + newVersion);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //文件复制：将 newFile 的内容写入 oldfile
    public void copyFile(File oldfile, File newFile) throws IOException {
        int byteread = 0; // 读取的字节数
        InputStream in = null;
        OutputStream out = null;

        in = new FileInputStream(newFile);
        try {
            out = new FileOutputStream(oldfile);
            byte[] buffer = new byte[1024];

            while ((byteread = in.read(buffer)) > 0) {
                out.write(buffer, 0, byteread);
            }
            out.flush();
        } finally {
            // Nested finally blocks make sure the input stream is still closed even if closing the
            // output throws.
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    public void copyDbFromAssets() {
        Logger.warn("staticdb 从内置apk中读取");
        InputStream input = null;
        OutputStream output = null;
        try {
            String outputFile = dbDirectory + File.separator + DB_NAME;
            // On a fresh install no database has made the directory yet.
            new File(dbDirectory).mkdirs();
            input = context.getAssets().open(DB_NAME);
            output = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A partly written file is deleted, so the next ensureDbExists finds it missing and
            // copies again.
            if (output != null) {
                new File(dbDirectory + File.separator + DB_NAME).delete();
            }
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
