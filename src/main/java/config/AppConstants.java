package config;

import app.util.MediaUtils;

/** Fixed places of the older screens. */
public class AppConstants {

    /** Where photos taken or picked for upload are kept. */
    public static final String IMAGE_DIR = MediaUtils.getAppDir().getPath();
}
