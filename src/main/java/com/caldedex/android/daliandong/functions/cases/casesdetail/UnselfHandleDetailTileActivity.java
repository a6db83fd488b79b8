/*
 * Collects the result of a case that is not handled by the reporter: a text result, one or more
 * photos and an optional video. Photos and the video are uploaded as soon as they are picked, and
 * the view model reports the returned ids through LiveData. subscribe() turns those ids into the
 * index-aligned attachIds and fileList and into videoId. Commit needs at least one photo id,
 * writes the result, the comma-joined ids and the video id into the map from the launching intent,
 * and calls save with patrolId. A successful save returns to the main screen.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.cases.CasesBaseTileActivity;
import com.caldedex.android.daliandong.functions.cases.VideoPlayerTileActivity;
import com.caldedex.android.daliandong.functions.cases.adapter.PhotoListItem;
import com.caldedex.android.daliandong.functions.cases.viewmodel.SelfHandleViewModel;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.utils.FileUtils;
import com.caldedex.android.daliandong.utils.ScreenUtil;
import com.caldedex.android.daliandong.utils.TakePhtotUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnselfHandleDetailTileActivity extends CasesBaseTileActivity<SelfHandleViewModel> implements PhotoListItem.OnDeleteClickListener {

    private static final String TAG = "UnsHaDetailActivity";
    /**
     * The map comes from the intent extra "map", and the commit handler adds result, attachIds1
     * and reportVideoIds to this same object.
     */
    HashMap<String, Object> params = null;
    @BindView(R.id.resultEt)
    EditText resultEt;
    @BindView(R.id.thumbImg)
    ImageView thumbImg;
    @BindView(R.id.picRecyclerView)
    RecyclerView recyclerView;
    CommAdapter<String> commAdapter;
    @BindView(R.id.thumbFrameLayout)
    FrameLayout thumbFrameLayout;
    /**
     * The request code for the video picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 0;

    private String patrolId;
    /**
     * The path of the photo last confirmed in the upload dialog, added to fileList when the upload
     * id arrives.
     */
    private String picPath;
    private String videoPath;
    /**
     * Every picked video writes its thumbnail under this one fixed name, so each new thumbnail
     * replaces the previous file.
     */
    private String thumbPath = "thumb.jpg";
    private File thumbFile;
    /**
     * fileList and attachIds run in parallel, so index i in both describes the same photo; they
     * are appended together and removed together.
     */
    private List<String> fileList = new ArrayList<>();
    private List<String> attachIds = new ArrayList<>();
    /**
     * Stays empty until a video id arrives, so a commit without a video sends an empty
     * reportVideoIds.
     */
    private String videoId = "";

    @Override
    protected int getContentLayout() {
        return R.layout.activity_unself_handle_detail;
    }

    @Override
    protected Class getViewModelClazz() {
        return SelfHandleViewModel.class;
    }

    @Override
    protected void initView() {
        ScreenUtil.showNavigationBar(getWindow());
        ButterKnife.bind(this);
        setTitleText("非自行处理");

        params = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        patrolId = getIntent().getStringExtra("patrolID");

        initRecyclerView();

        subscribe();

    }

    private void initRecyclerView() {
        // The adapter starts with no data, and each row's delete button calls back into
        // onDeleteClick on this activity.
        commAdapter = new CommAdapter<String>(null) {
            @Override
            public AdapterItem createAdapterItem(Object itemType) {
                PhotoListItem item = new PhotoListItem();
                item.setOnDeleteClickListener(UnselfHandleDetailTileActivity.this);
                return item;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commAdapter);
    }

    private void subscribe() {

        ((SelfHandleViewModel) mViewModel).getSavedLiveData().observe(this, isSaved -> {
            if (isSaved) {
                ToastUtils.showLong("上报成功");
                // 返回至主页面
                Intent intent = new Intent(this, MainTileActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing main activity in the task is brought
                // forward and the screens above it, this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                ToastUtils.showLong("上报失败，请稍后重试");
            }
        });

        ((SelfHandleViewModel) mViewModel).getUploadedIdLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String picId) {
                // A non-empty id marks a finished photo upload; that id and picPath are appended
                // at the same index.
                if (!StringUtils.isEmpty(picId)) {
                    Log.e(TAG, " 获取整改后图片的ID ： " + picId);
                    attachIds.add(picId);
                    fileList.add(picPath);
                    recyclerView.setVisibility(View.VISIBLE);
                    commAdapter.setData(fileList);
                } else {
                    // An empty id adds nothing; the list is shown only if earlier photos remain.
                    recyclerView.setVisibility(fileList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });

        ((SelfHandleViewModel) mViewModel).getVideoIdLiveData().observe(this, videoId -> {
            // An empty id is ignored, so an earlier video id is kept.
            if (!StringUtils.isEmpty(videoId)) {
                Log.e(TAG, " 获取整改后图片的ID ： " + videoId);
                UnselfHandleDetailTileActivity.this.videoId = videoId;
            }
        });
    }

    @OnClick({R.id.backImg, R.id.goPrevTv, R.id.commitTv, R.id.cancelTv, R.id.uploadPicTv, R.id.uploadVideoTv, R.id.videoPlayImg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg://back
                finish();
                break;
            case R.id.goPrevTv://back
                finish();
                break;
            case R.id.commitTv:
                if (checkLegal()) {
                    params.put("result", resultEt.getText().toString());
                    // Returning here skips save, so nothing is submitted until at least one photo
                    // id exists.
                    if (attachIds.size() == 0) {
                        ToastUtils.showLong("请上传整改照片");
                        return;
                    }
                    // The ids are sent as one comma-separated string built by getAttachIds.
                    params.put("attachIds1", getAttachIds());
                    Log.e(TAG, " attachIds1 : " + getAttachIds());

                    params.put("reportVideoIds", videoId);
                    Log.e(TAG, " videoId : " + videoId);
                    mViewModel.save(params, patrolId);
                }
                break;
            case R.id.cancelTv:
                finish();
                break;
            case R.id.uploadPicTv:
                TakePhtotUtils.takePhoto(this, new IHandlerCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List list) {
                        if (list != null && list.size() > 0) {
                            // Only the first selected path is offered for upload.
                            showUploadDiolog((String) list.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {
                        ToastUtils.showLong("选择图片出错");
                    }
                });
                break;
            case R.id.uploadVideoTv:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chosen video comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.videoPlayImg:
                // videoPath is set only after a video has been picked, so before that the play
                // button just shows a toast.
                if (videoPath == null) {
                    ToastUtils.showLong("视频数据出错无法播放");
                    return;
                }
                VideoPlayerTileActivity.startAction(this,videoPath);
                break;
        }
    }

    /**
     * Joins the photo ids with commas and no trailing comma; for example ["a","b","c"] gives
     * "a,b,c", and an empty list gives "".
     */
    private String getAttachIds() {

        StringBuilder sb = new StringBuilder();

        if (attachIds.size() <= 0) {
            return sb.toString();
        }

        // The loop stops before the last id so that id can be appended without a comma.
        for (int i = 0; i < attachIds.size() - 1; i++) {
            sb.append(attachIds.get(i)).append(",");
        }

        sb.append(attachIds.get(attachIds.size() - 1));
        return sb.toString();
    }

    /**
     * Asks before uploading; picPath changes only when the user confirms, so cancelling keeps the
     * previous value.
     */
    private void showUploadDiolog(String path) {
        new AlertDialog.Builder(this)
                .setTitle("上传将会产生流量")
                .setPositiveButton("上传", (dialog, which) -> {
                    picPath = path;
                    mViewModel.uploadPhoto(path, "report");
                })
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through with no effect.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                Bitmap bitmap = null;
                if (data != null) {
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    if (cursor != null) cursor.moveToFirst();
                    int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(filePathColumn[0]);
                    // The resolved path is used both for the thumbnail and for the upload.
                    videoPath = FileUtils.getFilePathByUri(this, uri);
                    Log.e(TAG, "视频地址 ，videoPath = " + videoPath);
                    if (cursor != null) cursor.close();
                    // createVideoThumbnail returns null when no frame can be read, and the method
                    // then stops before any upload.
                    bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (bitmap == null) {
                        ToastUtils.showLong("无法生成视频缩略图");
                        return;
                    }

                    // mkdir creates only this last folder, and it relies on the external cache
                    // directory already existing.
                    File filePath = new File(getExternalCacheDir() + "/image/");
                    if (!filePath.exists()) {//如果不存在 创建一个
                        filePath.mkdir();
                    }

                    thumbFile = new File(getExternalCacheDir() + "/image/", thumbPath);
                    // Try-with-resources closes the stream on every path; JPEG quality 100 keeps
                    // the full quality.
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbFile))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("无法生成视频缩略图");
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("无法生成视频缩略图");
                        return;
                    }
                    Log.e("mating", " thumbFile length : " + thumbFile.length());
                    // The preview appears only after the thumbnail file has been written.
                    thumbImg.setImageBitmap(bitmap);
                    thumbFrameLayout.setVisibility(View.VISIBLE);
                    // The video id comes back through getVideoIdLiveData and is stored in videoId.
                    mViewModel.uploadVideo(videoPath, thumbFile.getAbsolutePath(), "report");
                }
            }
        }
    }

    /**
     * Removes the same index from both lists to keep them aligned, and hides the list once it is
     * empty.
     */
    @Override
    public void onDeleteClick(int position) {
        // With an empty list nothing is removed; otherwise position is taken to be within range.
        if (fileList.size() > 0) {
            fileList.remove(position);
            attachIds.remove(position);
        }
        commAdapter.setData(fileList);
        if (fileList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private boolean checkLegal() {

        return true;
    }
}
