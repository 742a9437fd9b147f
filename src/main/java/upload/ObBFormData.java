package upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A multipart form: text fields and file parts, in the order they are added.
 */
public class ObBFormData {

    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void addPart(String name, String value) {
        builder.addFormDataPart(name, value == null ? "" : value);
    }

    public void addPart(String name, File file, String contentType) {
        builder.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(contentType), file));
    }

    RequestBody build() {
        return builder.build();
    }
}
