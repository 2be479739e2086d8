package com.evsavik.app.texty;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The system's media store, as a recorder of the last row inserted: Robolectric's own refuses the
 * DATA column that the editors write.
 */
class MediaStoreRecorder extends ContentProvider {
    ContentValues row;

    static MediaStoreRecorder install() {
        MediaStoreRecorder recorder = new MediaStoreRecorder();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, recorder);
        return recorder;
    }

    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { row = v; return u; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
