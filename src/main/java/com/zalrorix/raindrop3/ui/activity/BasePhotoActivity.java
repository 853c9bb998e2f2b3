/*
 * Lets subclasses take a photo or pick one from the gallery, optionally crop it, and get back a
 * Bitmap and a file path to upload. initData fixes three file paths in the upload directory;
 * cameraPhotoListener or localPhotoListener clears old temp files and starts the external
 * activity. onActivityResult resolves the returned image, loads it, writes a JPEG copy, stores the
 * final path in currentPath and then calls the onActivityForResult hook. Subclasses read the
 * result through getBitmap and getUploadPath, and turn cropping on by overriding isZoomPhoto.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ToastUtil;

import java.io.File;

/**
 * 照相,选择照片Activity 
 */
public class BasePhotoActivity extends BaseRaindrop3FragmentActivity {

    
    /**  上传图片来源 **/
    public static final int PHOTO_BY_CAMERA = 1;  // 拍照
    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult.
     */
    public static final int PHOTO_BY_LOCAL = 2;   // 本地
    public static final int PHOTO_BY_ZOOM = 3;    // 裁剪
    
   /**  上传图片文件路径  **/
    public static final String UPLOAD_CAMERA_FILE = "dns_camera_file.png";
    /**
     * Fixed names, so each new photo replaces the file of the previous one.
     */
    public static final String UPLOAD_COMPRESS_FILE = "dns_compress_file.png";
    public static final String UPLOAD_ZOOM_FILE = "dns_zoom_file.png";
    
    /**  拍照  **/
    protected String cameraPath;
    protected Uri cameraUri;
    protected File cameraFile;
    
    /**  本地照片  **/
    protected String compressPath;
    protected File compressFile;
    
    /** 裁剪 **/
    protected String zoomPath;
    protected File zoomFile;
    
    /**  过程数据  **/
    protected String currentPath;
    /**
     * Last loaded photo; recycled in onDestroy.
     */
    protected Bitmap bitmap;
    
    @Override
    protected void initData() {
        LibIOUtil.getUploadPath(getApplicationContext());
        cameraPath = LibIOUtil.getUploadPath(getApplicationContext()) + UPLOAD_CAMERA_FILE;
        compressPath = LibIOUtil.getUploadPath(getApplicationContext()) + UPLOAD_COMPRESS_FILE;
        zoomPath = LibIOUtil.getUploadPath(getApplicationContext()) + UPLOAD_ZOOM_FILE;
        // initData must run before either listener: cameraPhotoListener builds its output Uri from
        // cameraFile, and cleanTempFile does nothing while the paths are null.
        cameraFile = new File(cameraPath);
        compressFile = new File(compressPath);
        zoomFile = new File(zoomPath);
    }
    
    @Override
    protected void initViews() {
        
    }
    
    @Override
    protected void initWidgetActions() {

    }
    
    /**********公共方法  public method **********/
    
    // 拍照
    protected void cameraPhotoListener() {
        cleanTempFile();
        Intent mImageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this file, which onActivityResult then
        // checks through cameraPath.
        cameraUri = Uri.fromFile(cameraFile);
        mImageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(mImageCaptureIntent, PHOTO_BY_CAMERA);
    }
    
    // 本地
    protected void localPhotoListener() {
        cleanTempFile();
        Intent intent = new Intent();  
        intent.setType("image/*");  
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picked image comes back as a content Uri, which getSelectPath turns into a file
        // path.
        startActivityForResult(intent, PHOTO_BY_LOCAL);
    }
    
    // 内部裁剪
    protected void zoomPhoto(Intent data, Uri uri) {
        // A Uri from data is set first; a given uri replaces it and adds the image MIME type.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        if (data != null) {
            intent.setData(data.getData());
        }
        if (uri != null) {
            intent.setDataAndType(uri, "image/*");  
        }
        intent.putExtra("crop", "true");  
        // Square crop scaled to 200 x 200 pixels; "return-data" asks for the cropped Bitmap in the
        // result extras under "data", which the PHOTO_BY_ZOOM case reads.
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        intent.putExtra("outputX", 200);  
        intent.putExtra("outputY", 200);  
        intent.putExtra("noFaceDetection",true);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, PHOTO_BY_ZOOM);
    }
    
    // 清除临时文件
    private void cleanTempFile() {
        if (cameraPath == null || compressPath == null) {
            return;
        }
        // Only the camera and compressed files are removed; the crop file is left as is.
        if (cameraFile != null && cameraFile.exists()) {
            cameraFile.delete();
        }
        if (compressFile != null && compressFile.exists()) {
            compressFile.delete();
        }
    }
    
    /**********自定义回调方法   custom callBack method *********/
    protected void onActivityForResult() {};
    
    
    /**********系统回调方法  system callBack method *********/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is RESULT_CANCELED, so a cancelled camera, gallery or crop returns without any
        // message.
        if (resultCode == 0) return;
        // Every failure, including the explicit throws for a missing file or a failed save, ends
        // in the catch, which logs and shows the "photo_fail" toast; onActivityForResult then does
        // not run.
        try {
            switch (requestCode) {
                case PHOTO_BY_CAMERA:  // 拍照
                    if (!LibIOUtil.isFileExist(cameraPath)) {
                        throw new Exception();
                    }
                    currentPath = cameraPath;
                    // With cropping on, the crop result comes back later under PHOTO_BY_ZOOM, so
                    // this pass stops here.
                    if (isZoomPhoto()) {
                        zoomPhoto(null, cameraUri);
                        return;
                    }
                    break;
                case PHOTO_BY_LOCAL:  // 本地 
                    String localPath = getSelectPath(resultCode, data);
                    if (localPath == null) {
                        throw new Exception();
                    }
                    currentPath = localPath;
                    if (isZoomPhoto()) {
                        zoomPhoto(data, null);
                        return;
                    }
                    break;
                case PHOTO_BY_ZOOM:    // 剪切 
                    Bundle extras = data.getExtras();
                    // If the crop returns no extras, currentPath keeps the camera or gallery path
                    // and that file is loaded below without compression.
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        boolean isSaveSucc = saveCompressBitmap(photo, zoomPath);
                        if (!isSaveSucc) {
                            throw new Exception();
                        }
                        currentPath = zoomPath;
                    }
                    break;
            }
            // Example: a gallery pick at /sdcard/a.jpg is loaded from there, written as JPEG to
            // compressPath, and currentPath becomes compressPath; a crop result is already saved
            // at zoomPath, so the second save is skipped.
            bitmap = getPhotoBitmap(currentPath);
            if (requestCode != PHOTO_BY_ZOOM) {
                boolean isSaveSucc = saveCompressBitmap(bitmap, compressPath);
                if (!isSaveSucc) {
                    throw new Exception();
                }
                currentPath = compressPath;
            }
            onActivityForResult();
        } catch(Exception e) {
            e.printStackTrace();
            ToastUtil.warnMessageByStr(getApplicationContext(), resourceUtil.getString("photo_fail"));
        }
    }
    
    /**********私有方法 private method **********/
    
    private String getSelectPath(int resultCode, Intent data) {
        String result = null;
        // Any result other than RESULT_OK gives null, which onActivityResult turns into the
        // failure toast.
        if(resultCode == RESULT_OK){  
            Uri uri = data.getData();  
            String[] proj = { MediaStore.Images.Media.DATA };  
            // Looks up the DATA column, the file path, of the returned content Uri and reads it
            // from the first row.
            Cursor cursor = managedQuery(uri, proj, null, null, null);  
            int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
            cursor.moveToFirst();  
            result = cursor.getString(column_index);
        }
        return result;
    }
    
    // 获取当前图片Bitmap
    private Bitmap getPhotoBitmap(String photoPath) {
        return ImageUtil.getBitmapFromMedia(getApplicationContext(), photoPath);
    }
    
    // 存储压缩Bitmap
    private boolean saveCompressBitmap(Bitmap bitmap, String compressPath) {
        // Writes the bitmap as JPEG to the given path and returns whether that succeeded.
        return ImageUtil.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, compressPath);
    }
    
    /**********属性相关方法 getter/setter method **********/
    
    protected boolean isZoomPhoto() {
        // Returns false, so cropping is skipped unless a subclass overrides this.
        return false;
    }
    protected Bitmap getBitmap() {
        return bitmap;
    }
    
    protected String getUploadPath() {
        // Final path after onActivityResult: compressPath for camera and gallery photos, zoomPath
        // for crops.
        return currentPath;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixels, so a subclass must not use a Bitmap from getBitmap
        // after this.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
