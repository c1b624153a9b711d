// Stand-in for PictureSelector (com.luck.picture.lib): the selector screen. It is transparent and
// lets the system picker (ACTION_GET_CONTENT) do the picking, then builds the LocalMedia items,
// runs the request's crop, compress and sandbox steps (the v3 engines, or uCrop/Luban for v2's
// enableCrop/compress) and returns the items to the calling activity's onActivityResult.
// The manifest must declare it (with a translucent theme).
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * Unlike PictureSelector's screen, this one shows no album grid, preview or camera, so the
 * request's style, image engine and camera options have nothing to act on.
 */
public class PictureSelectorSupporterActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private PictureSelectionConfig mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = PictureSelectionConfig.getPending();
        if (mConfig == null) {
            cancel();
            return;
        }
        if (savedInstanceState == null) {
            startActivityForResult(pickIntent(), REQUEST_PICK);
        }
    }

    private boolean isMultiple() {
        return mConfig.selectionMode == SelectModeConfig.MULTIPLE && mConfig.maxSelectNum > 1;
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        switch (mConfig.chooseMode) {
            case SelectMimeType.TYPE_IMAGE:
                intent.setType("image/*");
                break;
            case SelectMimeType.TYPE_VIDEO:
                intent.setType("video/*");
                break;
            case SelectMimeType.TYPE_AUDIO:
                intent.setType("audio/*");
                break;
            default:
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                break;
        }
        if (isMultiple()) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            cancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = isMultiple() ? mConfig.maxSelectNum : 1;
        List<LocalMedia> medias = new ArrayList<>();
        boolean tooLarge = false;
        for (Uri uri : uris) {
            // Items past max are dropped without notice, because the system picker sets no count
            // limit. PictureSelector's grid instead stops the user at maxSelectNum.
            if (medias.size() >= max) {
                break;
            }
            LocalMedia media = describe(uri);
            if (!mConfig.isGif && PictureMimeType.isHasGif(media.getMimeType())) {
                continue;
            }
            if (mConfig.selectMaxFileSize > 0 && media.getSize() > mConfig.selectMaxFileSize * 1024) {
                tooLarge = true;
                continue;
            }
            medias.add(media);
        }
        if (tooLarge) {
            Toast.makeText(this, "文件超过大小限制", Toast.LENGTH_SHORT).show();
        }
        if (medias.isEmpty()) {
            cancel();
            return;
        }
        crop(medias, () -> compress(medias, () -> sandbox(medias, () -> deliver(medias))));
    }

    private LocalMedia describe(Uri uri) {
        LocalMedia media = new LocalMedia();
        media.setPath(uri.toString());
        String name = uri.getLastPathSegment();
        long size = 0;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            media.setRealPath(file.getAbsolutePath());
            name = file.getName();
            size = file.length();
        } else {
            try (Cursor cursor = getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    size = cursor.getLong(1);
                }
            } catch (RuntimeException ignored) {
                // the provider gives no details; the name and size stay unknown
            }
        }
        String mime = getContentResolver().getType(uri);
        if (mime == null && name != null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(name.replace(' ', '_')));
        }
        // When neither the provider nor the extension gives a type, this stub guesses one from
        // chooseMode. PictureSelector reads each item's type from MediaStore.
        if (mime == null) {
            mime = mConfig.chooseMode == SelectMimeType.TYPE_VIDEO ? "video/mp4" : "image/jpeg";
        }
        media.setMimeType(mime);
        media.setFileName(name);
        media.setSize(size);
        // Only images get a width and height here, and no item gets a duration. PictureSelector
        // also fills these for videos.
        if (PictureMimeType.isHasImage(mime)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
                media.setWidth(bounds.outWidth);
                media.setHeight(bounds.outHeight);
            } catch (Exception ignored) {
                // no size when the content cannot be read
            }
        }
        return media;
    }

    /** Cropping applies to a single picked image. */
    private void crop(List<LocalMedia> medias, Runnable next) {
        LocalMedia media = medias.get(0);
        if (medias.size() != 1 || !PictureMimeType.isHasImage(media.getMimeType())) {
            next.run();
            return;
        }
        Uri source = Uri.parse(media.getPath());
        Uri destination = Uri.fromFile(new File(getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg"));
        if (mConfig.cropFileEngine != null) {
            ArrayList<String> dataSource = new ArrayList<>();
            dataSource.add(media.getPath());
            mConfig.cropFileEngine.onStartCrop(this, source, destination, dataSource,
                    (src, result) -> mMain.post(() -> {
                        if (result != null) {
                            media.setCutPath(result);
                            media.setCut(true);
                        }
                        next.run();
                    }));
        } else if (mConfig.enableCrop) {
            new Thread(() -> {
                try {
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionQuality(mConfig.cropCompressQuality);
                    if (mConfig.circleDimmedLayer) {
                        options.withAspectRatio(1, 1);
                    }
                    Uri out = UCrop.of(source, destination).withOptions(options).crop(this);
                    media.setCutPath(out.getPath());
                    media.setCut(true);
                } catch (Exception ignored) {
                    // the item goes on uncropped
                }
                mMain.post(next);
            }, "selector-crop").start();
        } else {
            next.run();
        }
    }

    private void compress(List<LocalMedia> medias, Runnable next) {
        Map<String, LocalMedia> bySource = new HashMap<>();
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia media : medias) {
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                Uri uri = media.isCut() ? Uri.fromFile(new File(media.getCutPath())) : Uri.parse(media.getPath());
                sources.add(uri);
                bySource.put(uri.toString(), media);
            }
        }
        if (sources.isEmpty()) {
            next.run();
        } else if (mConfig.compressFileEngine != null) {
            int[] remaining = {sources.size()};
            mConfig.compressFileEngine.onStartCompress(this, sources, (src, result) -> mMain.post(() -> {
                LocalMedia media = bySource.get(src);
                if (media != null && result != null) {
                    media.setCompressPath(result);
                    media.setCompressed(true);
                }
                if (--remaining[0] == 0) {
                    next.run();
                }
            }));
        } else if (mConfig.isCompress) {
            new Thread(() -> {
                for (Uri uri : sources) {
                    try {
                        File out = Luban.with(this).load(uri).ignoreBy(mConfig.minimumCompressSize)
                                .setTargetDir(mConfig.compressSavePath).get().get(0);
                        LocalMedia media = bySource.get(uri.toString());
                        media.setCompressPath(out.getAbsolutePath());
                        media.setCompressed(true);
                    } catch (Exception ignored) {
                        // the item goes on uncompressed
                    }
                }
                mMain.post(next);
            }, "selector-compress").start();
        } else {
            next.run();
        }
    }

    /** Items still only reachable through a content:// Uri are copied into the app's storage. */
    private void sandbox(List<LocalMedia> medias, Runnable next) {
        List<LocalMedia> pending = new ArrayList<>();
        if (mConfig.uriToFileTransformEngine != null) {
            for (LocalMedia media : medias) {
                if (PictureMimeType.isContent(media.getAvailablePath())) {
                    pending.add(media);
                }
            }
        }
        if (pending.isEmpty()) {
            next.run();
            return;
        }
        int[] remaining = {pending.size()};
        for (LocalMedia media : pending) {
            mConfig.uriToFileTransformEngine.onUriToFileAsyncTransform(this, media.getAvailablePath(),
                    media.getMimeType(), (src, result) -> mMain.post(() -> {
                        media.setSandboxPath(result);
                        media.setToSandboxPath(result != null);
                        if (--remaining[0] == 0) {
                            next.run();
                        }
                    }));
        }
    }

    private void deliver(List<LocalMedia> medias) {
        PictureSelectionConfig.setPending(null);
        // The list travels as a Serializable extra. PictureSelector's LocalMedia is Parcelable and
        // is returned as a parcelable list.
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(medias)));
        finish();
    }

    private void cancel() {
        PictureSelectionConfig.setPending(null);
        setResult(RESULT_CANCELED);
        finish();
    }
}
