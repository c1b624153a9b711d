/*
 * String folder names for image categories in object storage, plus helpers that build object keys
 * from them.
 */
package com.vallerel.constants;

public final class OSSImageCategory {
    // 球员头像
    public static final String PLAYER_AVATAR = "PlayerAvatar";

    // 用户头像
    public static final String USER_AVATAR = "UserAvatar";

    public static final String COMPETITION_ALBUM = "competitionAlbum";

    public static final String CREATE_COMPETITION = "CreateCompetition";

    public static final String ACTIVITY = "activity";

    // 其他图片(球队 logo、网页上传的图片)
    public static final String IMAGE = "image";

    /**
     * Joins the folder and the file part with a slash. For example, "a.jpg" gives
     * "PlayerAvatar/a.jpg". The argument is not checked, so a null becomes the text "null".
     */
    public static String playerPicture(String data) {
        return PLAYER_AVATAR + "/" + data;
    }

    public static String userAvatar(String data) {
        return USER_AVATAR + "/" + data;
    }
}
