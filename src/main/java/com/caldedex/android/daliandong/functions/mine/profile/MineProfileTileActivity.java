/*
 * Shows the signed-in user's profile in input fields, sends edited values to the server, and
 * replaces the avatar through a camera or gallery pick followed by a square crop. onPageCreate
 * binds the views, fills the fields from UserCenter, registers result observers on
 * MineProfileViewModel and then requests the current avatar. An avatar change runs as a chain of
 * activity results: camera (TAKE_PICTURE) or gallery (SELECT_PICTURE) leads to cropPic, whose
 * CROP_PICTURE result becomes avatarFile and is uploaded. A successful upload hides the edit card
 * and redraws the avatar from that file. tempFile, cropTempFile and avatarFile carry the chain's
 * state from one result to the next.
 */
package com.caldedex.android.daliandong.functions.mine.profile;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.utils.GlideImageLoader;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.caldedex.android.daliandong.widgets.InputField;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MineProfileTileActivity extends BaseTileActivity<MineProfileViewModel> {
    private static final String PASSWORD_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * The returned class matches the type of mViewModel, whose MineProfileViewModel methods this
     * activity calls throughout.
     */
    @Override
    protected Class<MineProfileViewModel> getViewModelClazz() {
        return MineProfileViewModel.class;
    }

    /**
     * These fields are filled by ButterKnife.bind in onPageCreate and are null before that call.
     */
    @BindView(R.id.sv) ScrollView scrollView;
    @BindView(R.id.fl_edit_avatar) FrameLayout avatarLayout;
    @BindView(R.id.iv_avatar) ImageView avatarIv;
    @BindView(R.id.if_nickname) InputField nicknameField;
    @BindView(R.id.if_name) InputField nameField;
    @BindView(R.id.if_department) InputField departmentField;
    @BindView(R.id.if_post) InputField postField;
    @BindView(R.id.if_phone) InputField phoneField;
    @BindView(R.id.if_modile_phone) InputField modilePhoneField;
    @BindView(R.id.if_address) InputField addressField;
    @BindView(R.id.if_id_card) InputField idCardField;
    @BindView(R.id.if_device_number) InputField deviceNumberField;
    @BindView(R.id.if_device_phone) InputField devicePhoneField;
    @BindView(R.id.if_sim) InputField simField;

    @BindView(R.id.cv_edit_avatar) CardView editAvatarCard;
    @BindView(R.id.iv_avatar_new) ImageView newAvatarIv;
    @BindView(R.id.tv_upload_avatar) TextView updateAvatarCard;
    @BindView(R.id.tv_save_avatar) TextView saveAvatarCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_profile;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        // The three phone fields accept digits only.
        phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
        modilePhoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
        devicePhoneField.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The fields come from locally held user info, so they show at once. The observers are
        // attached before the avatar request is started, so its callback is already registered
        // when the request goes out.
        loadPageInfo();
        observeData();

        //获取头像
        mViewModel.requestUserAvatar();
    }

    private void observeData() {

        // A successful save closes the page once the base callback's own handling has run.
        observeData(mViewModel.getSaveUserProfileResult(), new Callback<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean bean, String msg) {
                super.onSuccess(bean, msg);
                finish();
            }
        });

        observeData(mViewModel.getUserAvatarResult(), new Callback<Bitmap>() {
            @Override
            protected void onSuccess(Bitmap bitmap, String msg) {
                super.onSuccess(bitmap, msg);
                // A null bitmap leaves whatever avatarIv already shows.
                if(bitmap != null) {
                    avatarIv.setImageBitmap(bitmap);
                }
            }
        });

        observeData(mViewModel.getUploadUserAvatarResult(), new Callback<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean bean, String msg) {
                super.onSuccess(bean, msg);
                editAvatarCard.setVisibility(View.GONE);
                // The scroll and redraw are posted to the card's queue, so they run after the GONE
                // change. avatarFile is read when the runnable runs, which is after the upload has
                // finished.
                editAvatarCard.post(() -> {
                    scrollView.smoothScrollTo(0, 0);
                    GlideImageLoader.displayFile(MineProfileTileActivity.this, avatarFile, avatarIv);
                });
            }
        });
    }

    private void loadPageInfo() {
        // The user info must be non-null here. Nickname and department are shown but are not among
        // the values passed to saveUserProfile.
        UserInfo.UserinfoBean bean = UserCenter.get().getUserInfo();
        nicknameField.setContent(bean.getUsername());
        nameField.setContent(bean.getRealName());
        departmentField.setContent(bean.getDepartmentName());
        postField.setContent(bean.getDuty());
        phoneField.setContent(bean.getTelephone());
        modilePhoneField.setContent(bean.getMobilephone());
        addressField.setContent(bean.getAddress());
        deviceNumberField.setContent(bean.getDeviceNumber());
        devicePhoneField.setContent(bean.getDevicephone());
        simField.setContent(bean.getSimNumber());
    }

    @Override
    protected void onPageDestroy() {
        // Dismissing the dialog here keeps a dialog that is still showing from staying attached to
        // the finishing window.
        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onPageDestroy();
    }

    /**
     * This handler serves six ids. The binding class wires each view to it through a debounced
     * listener, and the switch routes each click by view id.
     */
    @OnClick({R.id.fl_edit_avatar, R.id.backImg, R.id.tv_upload_avatar, R.id.tv_save_avatar, R.id.tv_back, R.id.tv_save_profile})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.fl_edit_avatar:
                // The chooser dialog is built on the first click and reused afterwards. The
                // negative button opens the camera and the positive button opens the gallery
                // picker.
                if(alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this)
                        .setTitle("选择照片...")
                        .setNegativeButton("拍照", (dialog, which) -> takePicture())
                        .setPositiveButton("相册", (dialog, which) -> {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, SELECT_PICTURE);
                        }).create();
                }
                alertDialog.show();

                break;
            case R.id.backImg:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_save_profile:
                // The nine values must follow the parameter order of saveUserProfile: name, duty
                // (the post field), telephone, mobile, address, id card, device number, device
                // phone and SIM.
                mViewModel.saveUserProfile(
                        nameField.getContent(),
                        postField.getContent(),
                        phoneField.getContent(),
                        modilePhoneField.getContent(),
                        addressField.getContent(),
                        idCardField.getContent(),
                        deviceNumberField.getContent(),
                        devicePhoneField.getContent(),
                        simField.getContent()
                );
                break;
            case R.id.tv_upload_avatar:

                break;
            case R.id.tv_save_avatar:
                // Upload starts only when a cropped file exists and is non-empty. Otherwise the
                // user is asked to choose an avatar.
                if(avatarFile != null && avatarFile.exists() && avatarFile.length() > 0) {
                    mViewModel.uploadUserAvatar(avatarFile);
                }else {
                    ToastUtils.showLong("请选择头像");
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code from startActivityForResult picks a branch.
        switch (requestCode) {
            case TAKE_PICTURE:
                // A cancelled capture is ignored. On success the camera file is turned into a
                // media-store Uri before cropping. If that lookup returns null, cropPic does
                // nothing.
                if (resultCode == RESULT_OK) {
                    cropPic(getCropPictureFileUri(tempFile));
                }
                break;
            case CROP_PICTURE:
                // resultCode is not checked here. createTempFile leaves cropTempFile empty, so a
                // length above zero shows that the crop wrote output. The previous avatar file is
                // deleted before the new one takes its place.
                if(cropTempFile != null && cropTempFile.exists() && cropTempFile.length() > 0) {
                    if((avatarFile != null && avatarFile.exists())) {
                        avatarFile.delete();
                    }

                    avatarFile = cropTempFile;
                }

                // 在这里获得了裁剪后的照片
                // 将裁剪后的照片显示出来
                if (avatarFile != null && avatarFile == cropTempFile) {
                    new GlideImageLoader().displayImage(this, avatarFile.getAbsolutePath(), avatarIv);
                }

                //偷懒，执行了UpdateAvatar动作
                if(avatarFile != null && avatarFile.exists() && avatarFile.length() > 0) {
                    mViewModel.uploadUserAvatar(avatarFile);
                }

                break;
            case SELECT_PICTURE:
                // Without result data the pick is ignored. Otherwise the chosen image's Uri goes
                // straight to cropping.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    cropPic(selectedImage);
                }

                break;
        }
    }

    /**
     * tempFile holds the camera's output, cropTempFile is the file the current crop writes into,
     * and avatarFile is the last crop that was accepted. All three live across activity results.
     */
    File tempFile, avatarFile, cropTempFile;
    AlertDialog alertDialog;
    /**
     * The three request codes differ (1, 2, 3) so that onActivityResult can tell the results
     * apart.
     */
    public static final int TAKE_PICTURE = 1;
    Uri taskPictureTempFileUri;
    private Uri cropFileUri;
    public static final int CROP_PICTURE = 2;
    public static final int SELECT_PICTURE = 3;

    /**
     * 拍照
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The previous capture file is deleted so that each photo gets a fresh empty file.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        tempFile = createTempPictureFile();
        // If the temp file could not be created, the camera is not launched.
        if (tempFile != null) {
            if (Build.VERSION.SDK_INT < 24) {
                taskPictureTempFileUri = Uri.fromFile(tempFile);
            } else {
                taskPictureTempFileUri = FileProvider.getUriForFile(
                        this, this.getPackageName() + ".provider", tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, taskPictureTempFileUri);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    /**
     * 创建（拍照用）图片缓存文件
     */
    private File createTempPictureFile() {
        File file = null;
        // The timestamp has one-second resolution. createTempFile appends its own unique part, so
        // two shots in the same second still get distinct files.
        String fileName = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Photos go to an OriPicture subfolder of the app's external pictures directory, which is
        // created if missing. An IOException yields null.
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/OriPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        try {
            file = File.createTempFile(fileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 裁剪照片
     */
    private void cropPic(Uri uri) {
        // With a null Uri, or a crop file that cannot be created, no crop activity starts and no
        // CROP_PICTURE result arrives.
        if (uri == null) {
            return;
        }
        // Each call replaces cropTempFile with a new empty file, which the crop activity fills
        // through EXTRA_OUTPUT.
        cropTempFile = createCropTempPictureFile();
        if (cropTempFile == null) {
            return;
        }
        cropFileUri = Uri.parse("file:///" + cropTempFile.getAbsolutePath());
        // The system crop intent asks for a 1:1 crop scaled to 320 by 320 JPEG. Because
        // return-data is false, the image is written to cropFileUri instead of being returned in
        // the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri);
        startActivityForResult(intent, CROP_PICTURE);
    }

    /**
     * 创建（裁剪用）图片缓存文件
     */
    private File createCropTempPictureFile() {
        // Crop files are created in the root of external storage with a "pj" prefix and a
        // timestamp. An IOException yields null.
        File fileDir = Environment.getExternalStorageDirectory();
        File file = null;
        String fileName = "pj" + new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new java.util.Date());
        try {
            file = File.createTempFile(fileName, ".jpg", fileDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 返回本地图片文件对应的媒体库 Uri
     */
    private Uri getCropPictureFileUri(File fileImagePath) {
        String filePath = fileImagePath.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (fileImagePath.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
