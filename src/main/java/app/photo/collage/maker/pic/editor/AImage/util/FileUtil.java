/*
 * Resolves a Uri in stages and stops at the first that yields a readable path. File Uris and Uris
 * with no scheme return their own path. Document Uris are mapped through the external storage,
 * media and downloads providers. Anything else is looked up in the MediaStore DATA column. Only
 * when no stage gives a readable file is the content streamed to a new file under the cache. Each
 * fallback leaves a new copy that the caller owns, and only a copy that fails partway is deleted.
 */
package app.photo.collage.maker.pic.editor.AImage.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a file, content or document Uri into a readable file path. When the provider gives no
 * readable path (no DATA column, as on newer Android), the content is copied into the cache
 * folder and the copy's path is returned.
 */
public class FileUtil {

    /**
     * Subfolder of getCacheDir() that receives copies; it is created on the first copy.
     */
    private static final String COPY_DIR = "uri_files";

    /**
     * Returns null for a null Uri or when the content cannot be read at all.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme, such as one parsed from a bare path like /sdcard/a.jpg, is taken
        // as that path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Other schemes, for example http, are not handled and give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        }
        // The Uri itself is queried when it is not a document Uri or its provider yielded no path.
        if (path == null) {
            path = queryDataColumn(context, uri, null, null);
        }
        // A DATA path can be listed yet be unreadable to this app, so readability decides whether
        // to use it, not mere presence.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // copyToCache can return null, which then becomes this method's result.
        return copyToCache(context, uri);
    }

    /**
     * The same as a File, or null.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        String path = getRealFilePathFromUri(context, uri);
        return path == null ? null : new File(path);
    }

    /**
     * Document ids take the form type:rest, for example image:42 or primary:DCIM/a.jpg. Only the
     * three authorities below are recognised; any other authority gives null.
     */
    private static String getDocumentPath(Context context, Uri uri) {
        String docId;
        try {
            docId = DocumentsContract.getDocumentId(uri);
        } catch (Exception e) {
            return null;
        }
        String[] split = docId.split(":");
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Only the primary volume is mapped: primary:DCIM/a.jpg becomes <external
            // storage>/DCIM/a.jpg. Ids on other volumes fall through to null.
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // For image:42 the images table is queried with _ID = 42. A type other than image,
            // video or audio leaves contentUri null, and the method ends with null.
            if (split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    return queryDataColumn(context, contentUri,
                            MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // raw: ids carry the file path itself after the 4-character prefix, so
            // raw:/storage/emulated/0/Download/a.pdf gives /storage/emulated/0/Download/a.pdf.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                // A numeric id is looked up in the public downloads table. A non-numeric id throws
                // NumberFormatException and gives null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the first row's DATA value. It gives null when the query throws, returns no rows,
     * lacks the column or holds an empty path, and the cursor is closed in every case.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (!TextUtils.isEmpty(path)) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            // the provider has no DATA column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), COPY_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond prefix keeps repeated copies of the same Uri from overwriting each
        // other, giving names like <millis>_a.jpg.
        File file = new File(dir, System.currentTimeMillis() + "_" + getFileName(context, uri));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream means the provider has nothing to read. No output file has been opened
            // yet, so nothing is left behind.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // The partial copy is removed, and the caller gets null rather than the path of a
            // truncated file.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The provider's display name, or the last path segment, with the extension of the Uri's
     * type added when the name has none.
     */
    private static String getFileName(Context context, Uri uri) {
        // The display name is queried separately from the copy stream, and any query failure
        // simply leaves name null.
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // no display name
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The fallback order is the display name, then the last path segment, then the literal
        // name file.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file";
        }
        // Characters that are not allowed in file names become underscores, so a segment such as
        // a/b:c gives a_b_c.
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        // A value of 0 or less catches both a name with no dot and a name whose only dot leads it.
        // For example, a name of 42 with type image/jpeg becomes 42.jpg.
        if (name.lastIndexOf('.') <= 0) {
            String type = null;
            try {
                type = context.getContentResolver().getType(uri);
            } catch (Exception e) {
                // unknown type
            }
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (!TextUtils.isEmpty(ext)) {
                name = name + "." + ext;
            }
        }
        return name;
    }
}
