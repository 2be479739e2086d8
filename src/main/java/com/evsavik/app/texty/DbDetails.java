/*
 * Holds table and column name constants for a local database, covering a color table, a chat table
 * and a gallery table; the private constructor keeps the class from being instantiated, and
 * BaseColumns adds the _ID and _COUNT names.
 */
package com.evsavik.app.texty;

import android.provider.BaseColumns;

class DbDetails implements BaseColumns {

    private DbDetails() {
    }


    static final String COLUMN_NAME_C1 = "column_c1";
    static final String COLUMN_NAME_C2 = "column_c2";
    static final String TABLE_NAME_DATA = "table_grad_color";


    // chat table
    static final String
            CHAT_NAME = "chat_name",
            CHAT_MSG = "chat_msg",
            CHAT_ID = "chat_id",
            CHAT_SIGN = "chat_signature",
            CHAT_DELETED = "chat_isdeleted",
            CHAT_COLOR = "chat_color",
            TABLE_CHAT = "table_chats";


    static final String
            G_NAME = "g_name",
            G_MSG = "g_msg",
            G_ID = "g_id",
            G_IMAGE = "g_image",
            G_LIKES = "g_likes",
            G_SHARES = "g_shares",
            G_DELETED = "g_deleted",
            TABLE_Gallery = "table_gallery";
}
