/*
 * Shared case-detail screen that its subclasses fill in and submit. onPageCreate binds the views,
 * builds the photo list and calls the subclass initView, which loads the case and sets currentId
 * and the coordinates. It then observes the sign-for view model, so the sign button is shown or
 * hidden and a sign result is reported. Clicks toggle the two workflow-link radios, start
 * commitInfo, open the location or progress pages, pick a photo or video, or sign the case. A
 * picked video gets a JPEG thumbnail that is shown and passed with the path to uploadVideo, and a
 * picked photo goes to uploadPhotoList after the user confirms.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.cases.ProgressWebTileActivity;
import com.caldedex.android.daliandong.functions.cases.adapter.PhotoListItem;
import com.caldedex.android.daliandong.functions.cases.viewmodel.SignCaseViewModel;
import com.caldedex.android.daliandong.functions.patrol.location.AcquireLocationTileActivity;
import com.caldedex.android.daliandong.utils.ScreenUtil;
import com.caldedex.android.daliandong.utils.TakePhtotUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 案件详情 基类
 */

public abstract class CaseDetailBaseTileActivity <T extends ViewModel> extends BaseTileActivity<T>
    implements PhotoListItem.OnDeleteClickListener {

    @BindView(R.id.titleTv) TextView titleTv;
    @BindView(R.id.propertyTv) TextView propertyTv;
    @BindView(R.id.primaryTv) TextView primaryTv;
    @BindView(R.id.secondTv) TextView secondTv;
    @BindView(R.id.childTv) TextView childTv;
    @BindView(R.id.addressTv) TextView addressTv;
    @BindView(R.id.describeTv) TextView describeTv;
    @BindView(R.id.conditionDescEt) EditText conditionDescEt;
    @BindView(R.id.photoListRecView) RecyclerView photoListRecView;
    @BindView(R.id.loactionTv) TextView loactionTv;
    @BindView(R.id.videoPlayImg) ImageView videoPlayImg;
    @BindView(R.id.uploadVideoTv) TextView uplaodVideoTv;
    @BindView(R.id.gradedLl)  LinearLayout gradedLl;
    @BindView(R.id.checkFirstRb) RadioButton checkFirstRb;
    @BindView(R.id.checkSecondRb) RadioButton checkSecondRb;
    @BindView(R.id.checkSecondTv) TextView checkSecondTv;
    @BindView(R.id.checkFirstTv) TextView checkFirstTv;
    @BindView(R.id.checkFirstLl) LinearLayout checkFirstLl;
    @BindView(R.id.checkSecondLl) LinearLayout checkSecondLl;
    @BindView(R.id.rating_bar) AppCompatRatingBar rating_bar;
    @BindView(R.id.videoLayout) FrameLayout videoLayout;
    @BindView(R.id.uploadVideoLl) LinearLayout uploadVideoLl;
    @BindView(R.id.signForTv) TextView signForTv;
    @BindView(R.id.thumbnailImg) ImageView thumbnailImg;

    /**
     * Holds the photo paths; each row gets this activity as its delete listener, so deletes reach
     * the subclass onDeleteClick.
     */
    CommAdapter<String> photoCommAdapter;
    //上传视频地址
    public String videoPath;

    private File thumbFile;
    /**
     * A fixed file name, so each picked video overwrites the same thumbnail file in the cache
     * image folder.
     */
    private String thumbPath = "thumb.jpg";
    /**
     * Matched in onActivityResult to tell the video-picker result apart from other results.
     */
    private static final int REQUEST_CODE = 0;
    private static final String TAG  = "CaseDetailBaseTileActivity";

    /**
     * Created directly with new, separately from mViewModel; it only serves the sign-for check and
     * the sign action.
     */
    protected SignCaseViewModel signCaseViewModel = new SignCaseViewModel();

    /**
     * Set by the subclass once the detail loads; the progress page URL and the sign action both
     * use it.
     */
    protected String currentId;

    /**
     * Default to 0.0 until the subclass fills them from the loaded detail.
     */
    protected double currentLat;
    protected double currentLng;

    //设置标题显示文字
    protected void setTitleText(String text) {
        titleTv.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_detail_base;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        ScreenUtil.showNavigationBar(getWindow());
        // Views must be bound before initRecyclerView and initView, since both use the bound
        // fields.
        ButterKnife.bind(this);
        initRecyclerView();
        initView();

        // The sign button's visibility follows the latest check result, which the subclass starts
        // through checkIfNeedSign.
        signCaseViewModel.getIfNeedSignResult().observe(this, needSign -> {
            if (needSign) {
                signForTv.setVisibility(View.VISIBLE);
            } else {
                signForTv.setVisibility(View.GONE);
            }
        });

        signCaseViewModel.getSignCaseResult().observe(this, success -> {
            if (success) {
                ToastUtils.showLong("签收案件成功");
                // After a successful sign the button is hidden so the case is not signed twice.
                signForTv.setVisibility(View.GONE);
            } else {
                ToastUtils.showLong("签收案件失败");
            }
        });
    }

    protected void initRecyclerView() {
        // Starts with null data; the subclass supplies the list through setData after each upload.
        photoCommAdapter = new CommAdapter<String>(null) {
            @Override
            public AdapterItem createAdapterItem(Object item) {
                PhotoListItem photoListItem = new PhotoListItem();
                photoListItem.setOnDeleteClickListener(CaseDetailBaseTileActivity.this);
                return photoListItem;
            }
        };

        photoListRecView.setLayoutManager(new LinearLayoutManager(this));
        photoListRecView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        photoListRecView.setAdapter(photoCommAdapter);
    }

    protected abstract void initView();
    protected abstract void commitInfo();


    @OnClick({R.id.backImg,
            R.id.commitTv,
            R.id.uploadVideoTv,
            R.id.uploadPicTv,
            R.id.checkFirstLl,
            R.id.checkSecondLl,
            R.id.cancelTv,
            R.id.viewLocationTv,
            R.id.progressTv,
            R.id.signForTv
    })
    public void onClick(View view) {
        int id = view.getId();

        // The two row layouts act as one radio group: each tap checks one button and clears the
        // other, and the subclass reads checkSecondRb when building its params.
        if (id == R.id.checkFirstLl) {
            checkSecondRb.setChecked(false);
            checkFirstRb.setChecked(true);
        }else if (id == R.id.checkSecondLl) {
            checkSecondRb.setChecked(true);
            checkFirstRb.setChecked(false);
        }else if (id == R.id.commitTv) {
            commitInfo();
        } else if (id == R.id.backImg) {
            this.finish();
        } else if (id == R.id.cancelTv) {
            this.finish();
        } else if (id == R.id.uploadPicTv) {
            takePhoto();
        } else if (id == R.id.uploadVideoTv) {
            // Opens the system picker for videos; the chosen item comes back in onActivityResult.
            Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(getAlbum, REQUEST_CODE);
        } else if (id == R.id.viewLocationTv) {
            // Latitude is passed before longitude.
            AcquireLocationTileActivity.actionStart(this, false, "查看坐标", currentLat, currentLng, 14, 2);
        } else if (id == R.id.progressTv) {
            //查看处理过程
            ProgressWebTileActivity.actionStart(this,
                    "查看处理过程",
                    "http://203.0.113.10:8082//nmp/work/case/details/toClientPage.do?id="+ currentId);
        } else if (id == R.id.signForTv) {
            // An empty case id, meaning the detail has not loaded, makes the sign tap do nothing.
            if (StringUtils.isNotEmpty(currentId)) {
                //签收案件
                signCaseViewModel.signCase(currentId);
            }
        }
    }

    private void takePhoto() {
        TakePhtotUtils.takePhoto(this, new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Only the first returned photo is used, and an empty result is ignored.
                if (photoList == null || photoList.size() == 0) return;
                Log.e("mating", " photoList : " + photoList.get(0));

                // Nothing is uploaded unless the user confirms the data-usage prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(CaseDetailBaseTileActivity.this);
                builder.setTitle("上传将会产生流量")
                        .setPositiveButton("上传", (dialog, which) -> {
                            uploadPhotoList(photoList.get(0));
                        })
                        .setNegativeButton("取消", (dialog, which) -> {

                        })
                        .create()
                        .show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
                Log.e("mating", " photoList : " + "onError" + " ");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e(TAG, "视频选择完成，resultCode=" + requestCode);

        //data.getData()  是视频地址
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedVideo = data.getData();
            String[] filePathColumn = {MediaStore.Video.Media.DATA};
            // Asks the content resolver for the file-path column of the chosen video.
            Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
            if (cursor == null) return;
            // An empty cursor is closed before returning, so no path is set.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            // The path is stored before the thumbnail step, so it stays set even if no thumbnail
            // can be made.
            videoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));

            Log.e(TAG, "视频地址 ，videoPath = " + videoPath);

            cursor.close();

            //生成视频缩略图
            Bitmap b = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            // Without a thumbnail bitmap the method returns before showing the preview or
            // uploading.
            if (b == null) return;
            Log.e("mating", " bitmap byte count : " + b.getByteCount());

            // mkdir creates only this one folder, under the external cache directory.
            File f = new File(getExternalCacheDir() + "/image/");
            if (!f.exists()) {
                f.mkdir();
            }

            thumbFile = new File(getExternalCacheDir() + "/image/", thumbPath);
            // try-with-resources closes the stream even when compress or flush throws.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbFile))) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();

            } catch (FileNotFoundException e) {
                // Write errors are only printed, and the flow still goes on to show the preview
                // and upload.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.e("mating", " thumbFile length : " + thumbFile.length());

            // The in-memory bitmap is shown, not the file that was just written.
            thumbnailImg.setImageBitmap(b);
            videoLayout.setVisibility(View.VISIBLE);

            // Hands both paths to the subclass, which starts the upload through its view model.
            uploadVideo(videoPath, thumbFile.getAbsolutePath());
        }

    }

    //是否需要签收
    protected void checkIfNeedSign(String currentId, String processId, String beginNode) {
        // The result arrives through the observer set in onPageCreate and toggles the sign button.
        signCaseViewModel.checkIfNeedSign(currentId, processId, beginNode);
    }

    //照片上传
    protected abstract void uploadPhotoList(String photoPath);

    //视频上传
    protected abstract void uploadVideo(String videoPath, String thumbFilePath);



}
