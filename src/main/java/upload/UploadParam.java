/*
 * Bundles the local file with the OSS token and token-key beans that an upload task reads for its
 * URL, form fields and result path.
 */
package upload;

import com.evnevex.guide.data.bean.OssTokenBean;
import com.evnevex.guide.data.bean.OssTokenKeyBean;

import java.io.File;
import java.io.Serializable;

/**
 * 上传到服务器的对象
 */
public class UploadParam implements Serializable {

    public File file;
    public OssTokenKeyBean ossTokenKey;
    public OssTokenBean ossToken;
    /**
     * Used as the file part's content type whatever the file actually holds.
     */
    public static final String CONTENT_TYPE="image/png; charset=utf-8";
    public static final String CHARSET="utf-8";

    public static UploadParam create(OssTokenBean token, OssTokenKeyBean tokenKey, File file) {
        UploadParam uploadParam = new UploadParam();
        uploadParam.file = file;
        uploadParam.ossTokenKey = tokenKey;
        uploadParam.ossToken = token;
        return uploadParam;
    }
}
