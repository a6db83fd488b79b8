/*
 * Runs a form where a case is marked as handled on site. The user enters a result text, adds
 * before and after photos and at most one before and one after video, then submits the case or
 * stores it as a draft. Each photo or video is uploaded through the view model as soon as it is
 * picked. The returned id goes to the before or after side according to photoT or videoT, which
 * are set just before each upload starts. When the intent carries "tempData", the screen works in
 * draft mode: it reloads the draft's attachments, and on submit it rebuilds the fields from the
 * draft instead of using the "map" extra.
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
import android.widget.TextView;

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
import com.caldedex.android.daliandong.network.vo.TempListBean;
import com.caldedex.android.daliandong.utils.FileUtils;
import com.caldedex.android.daliandong.utils.FormatTransformUtils;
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

public class SelfHandleDetailTileActivity extends CasesBaseTileActivity<SelfHandleViewModel> {

    /**
     * Log tag for the screen's own messages; some calls log under a separate literal tag instead.
     */
    private static final String TAG = "SelfHandleDetActivity";

    /**
     * Request codes passed to the video picker; onActivityResult uses them to decide whether the
     * chosen video is the before or the after one.
     */
    private static final int BEFORE_REQUEST_CODE = 0;
    private static final int AFTER_REQUEST_CODE = 1;

    /**
     * Field map from the "map" extra. In normal mode, submit and save-draft add their own keys to
     * this same map before handing it to the view model.
     */
    HashMap<String, Object> params = null;
    /**
     * Stored draft passed in the intent; when it is non-null, initView turns on draft mode.
     */
    TempListBean.PagerBean.ResultBean tempData = null;
    CommAdapter<String> bCommAdapter, aCommAdapter;
    private boolean isTempMode = false;
    @BindView(R.id.afterRecyclerView)
    RecyclerView afterRecyclerView;
    @BindView(R.id.afterThumbImg)
    ImageView afterThumbImg;
    @BindView(R.id.beforeRecyclerView)
    RecyclerView beforeRecyclerView;
    @BindView(R.id.beforeThumbImg)
    ImageView beforeThumbImg;
    @BindView(R.id.resultEt)
    EditText resultEt;

    @BindView(R.id.aVideoLayout)
    FrameLayout aVideoLayout;
    @BindView(R.id.bVideoLayout)
    FrameLayout bVideoLayout;

    /**
     * Local file paths shown in the two photo lists. Each one is kept index-aligned with bPicIds
     * or aPicIds, because a delete removes the same position from both lists.
     */
    List<String> bFileList = new ArrayList<>();
    List<String> aFileList = new ArrayList<>();
    private List<String> bPicIds = new ArrayList<>(); // 整改前图片数组
    private List<String> aPicIds = new ArrayList<>(); // 整改后图片数组
    /**
     * Default to empty so submit can join them without a null check. With no video, "attachIds1"
     * then ends in the separating comma.
     */
    private String bVideoId = ""; // 整改前的视频id
    private String aVideoId = ""; // 整改后的视频id
    private File bThumbFile;
    private File aThumbFile;
    /**
     * Fixed file names in the external cache "image" folder, so each newly picked video overwrites
     * the previous thumbnail for that side.
     */
    private String bThumbPath = "bthumb.jpg";
    private String aThumbPath = "athumb.jpg";
    private String bVideoPath;
    private String aVideoPath;


    private String bPhotoPath;
    private String aPhotoPath;
    private String patrolId;
    /**
     * Set when an upload is confirmed; tells the id observers in subscribe whether the next
     * returned id belongs to the before or after side.
     */
    private String photoT;  // 上传图片类型
    private String videoT; // 上传视频类型

    @Override
    protected int getContentLayout() {
        return R.layout.activity_self_handle;
    }

    @Override
    protected Class getViewModelClazz() {
        return SelfHandleViewModel.class;
    }

    /**
     * Binds the views and reads the intent extras. In draft mode it also requests the saved
     * attachments, and it sets up both photo lists and all observers.
     */
    @Override
    protected void initView() {
        ScreenUtil.showNavigationBar(getWindow());
        ButterKnife.bind(this);

        setTitleText("自行处理");

        // Only the extras read here are used: "map" for the field map, "tempData" for the draft
        // and "patrolID", which is passed to every save call.
        params = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        tempData = (TempListBean.PagerBean.ResultBean) getIntent().getSerializableExtra("tempData");
        patrolId = getIntent().getStringExtra("patrolID");

        // In draft mode the back button is relabelled to open a preview of the draft, and
        // save-draft is hidden because the draft already exists.
        if (tempData != null) { // 如果是暂存传递过来
            isTempMode = true;
            TextView bt = findViewById(R.id.goPrevTv);
            bt.setText("查看");
            findViewById(R.id.saveTempTv).setVisibility(View.GONE);
            // 设置结果
            resultEt.setText(tempData.getHandleResult());
            // The draft stores ids as strings; they are split into the id lists so a submit can
            // send them again without any new upload.
            bPicIds.addAll(FormatTransformUtils.string2List(tempData.getPreviousAttachIds()));
            aPicIds.addAll(FormatTransformUtils.string2List(tempData.getAfterAttachIds()));
            // The draft's video ids may be null; getTempParams later replaces a null id with an
            // empty string.
            bVideoId = tempData.getVideoList();
            aVideoId = tempData.getAfterVideoList();
            // Asks the view model to fetch files for the stored ids. The results arrive
            // asynchronously through the live data observed in subscribeTemp.
            if (bPicIds != null)
                mViewModel.getPreviousPictures(bPicIds);
            if (aPicIds != null)
                mViewModel.getAfterPictures(aPicIds);
            if (bVideoId != null)
                mViewModel.getPreviousVideo(bVideoId);
            if (aVideoId != null)
                mViewModel.getAfterVideo(aVideoId);

            // These observers use the adapters that initRecycleView creates a few lines later, so
            // no value may reach them before that call has run.
            subscribeTemp();
        }


        initRecycleView();

        subscribe();
    }

    private void subscribeTemp() {
        // Appends the fetched paths. Alignment with bPicIds depends on the view model returning
        // files in the same order as the ids it was given.
        mViewModel.getPreviousPicLiveData().observe(this, list -> {
            bFileList.addAll(list);
            bCommAdapter.setData(bFileList);
            beforeRecyclerView.setVisibility(View.VISIBLE);
        });
        mViewModel.getAfterPicLiveData().observe(this, list -> {
            aFileList.addAll(list);
            aCommAdapter.setData(aFileList);
            afterRecyclerView.setVisibility(View.VISIBLE);
        });
        // Keeps the path so the play button can open it. It then builds a preview with thumbnail
        // kind 1, the platform's mini size.
        mViewModel.getPreviousVideoLiveData().observe(this, (path) -> {
            bVideoPath = path;
            Bitmap vBitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
            beforeThumbImg.setImageBitmap(vBitmap);
            bVideoLayout.setVisibility(View.VISIBLE);
        });
        mViewModel.getAfterVideoLiveData().observe(this, (path) -> {
            aVideoPath = path;
            Bitmap vBitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
            afterThumbImg.setImageBitmap(vBitmap);
            aVideoLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Builds the two photo lists. They are identical except that each delete handler edits only
     * its own side's path and id lists.
     */
    private void initRecycleView() {


        bCommAdapter = new CommAdapter<String>(null) {
            @Override
            public AdapterItem createAdapterItem(Object type) {
                PhotoListItem photoListItem = new PhotoListItem();
                photoListItem.setOnDeleteClickListener(pos -> {
                    // Removes the path and its uploaded id by adapter position, then rebinds the
                    // whole list. The list is hidden once it is empty.
                    if (bFileList.size() > 0) {
                        bFileList.remove(pos);
                        bPicIds.remove(pos);
                    }
                    bCommAdapter.setData(bFileList);
                    if (bFileList.size() == 0)  {
                        beforeRecyclerView.setVisibility(View.GONE);
                    }
                });
                return photoListItem;
            }
        };
        beforeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        beforeRecyclerView.setAdapter(bCommAdapter);


        aCommAdapter = new CommAdapter<String>(null) {
            @Override
            public AdapterItem createAdapterItem(Object type) {
                PhotoListItem photoListItem = new PhotoListItem();
                // Same delete handling as the before list, applied to the after lists.
                photoListItem.setOnDeleteClickListener(pos -> {
                    if (aFileList.size() > 0) {
                        aFileList.remove(pos);
                        aPicIds.remove(pos);
                    }
                    aCommAdapter.setData(aFileList);
                    if (aFileList.size() == 0) {
                        afterRecyclerView.setVisibility(View.GONE);
                    }
                });
                return photoListItem;
            }
        };
        afterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        afterRecyclerView.setAdapter(aCommAdapter);
    }


    /**
     * Registers observers for save, draft, delete and upload results. All of them are tied to this
     * activity's lifecycle.
     */
    private void subscribe() {
        mViewModel.getSavedLiveData().observe(this, (isSaved) -> {
            if (isSaved) { // 如果是暂存的数据提交，提交成功后清除之前的数据
                ToastUtils.showLong("上报成功");
                // After a draft is submitted, the draft is deleted first; the jump to the main
                // screen happens in the delete observer below.
                if (isTempMode) {
                    mViewModel.deleteTemp(tempData.getId());
                } else {
                    // 如果保存成功，则到主页面
                    Intent intent = new Intent(this, MainTileActivity.class);
                    // CLEAR_TOP with SINGLE_TOP returns to an existing main screen and removes
                    // this form from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

            } else {
                ToastUtils.showLong("上报失败，请稍后重试");
            }
        });
        mViewModel.getSavedTempLiveData().observe(this, (isSaved) -> {
            if (isSaved) {
                ToastUtils.showLong("暂存成功");
                Intent intent = new Intent(this, MainTileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                ToastUtils.showLong("暂存失败，请稍后重试");
            }
        });

        // Navigates whatever value arrives, so the user leaves even if the draft could not be
        // deleted.
        mViewModel.getDeleteDataAfterCommit().observe(this, (isSaved) -> {
            Intent intent = new Intent(this, MainTileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        mViewModel.getPicture().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
            }
        });

        mViewModel.getUploadedIdLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // An empty id means nothing to record, so neither list changes and the id and path
                // lists stay aligned.
                if (StringUtils.isEmpty(s))
                    return;
                // The path comes from bPhotoPath or aPhotoPath, stored when the photo was taken.
                // The id is only added once the upload returns it.
                if ("report".equals(photoT)) {
                    Log.e(TAG, " 获取整改前图片的ID ： " + s);
                    bPicIds.add(s); // 添加到图片ID落脚点
                    bFileList.add(bPhotoPath); // 添加到文件路径落脚点
                    bCommAdapter.setData(bFileList);
                    beforeRecyclerView.setVisibility(View.VISIBLE);
                } else if ("handle".equals(photoT)) {
                    Log.e(TAG, " 获取整改后图片的ID ： " + s);
                    aPicIds.add(s);
                    aFileList.add(aPhotoPath);
                    aCommAdapter.setData(aFileList);
                    afterRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        mViewModel.getVideoIdLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (StringUtils.isEmpty(s))
                    return;
                // Only one video per side is kept: a new id replaces the previous one rather than
                // being appended.
                if ("report".equals(videoT)) {
                    Log.e(TAG, " 获取整改前图片的ID ： " + s);
                    bVideoId = s;
                } else if ("handle".equals(videoT)) {
                    Log.e(TAG, " 获取整改后图片的ID ： " + s);
                    aVideoId = s;
                }
            }
        });
    }


    @OnClick({R.id.cancelTv, R.id.commitTv, R.id.saveTempTv,
            R.id.afterPhotoTv, R.id.beforePhotoTv, R.id.goPrevTv,
            R.id.aVideoPlayImg, R.id.videoAfterTv,
            R.id.bVideoPlayImg, R.id.videoBeforeTv, R.id.backImg})
    public void onClick(View view) {
        // Covers navigation, submit, save-draft, photo capture, video pick and video play buttons.
        switch (view.getId()) {
            //返回
            case R.id.backImg:
                finish();
                break;
            //查看
            case R.id.goPrevTv:
                // In draft mode this opens the preview of the stored draft; otherwise it just
                // closes the form.
                if (isTempMode) {
                    Intent intent = new Intent(this, TempStorePrevTileActivity.class);
                    intent.putExtra("prevItem", tempData);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            //提交
            case R.id.commitTv:
                // Submits only after checkLegal passes; that check has already shown a message
                // when it fails.
                if (checkLegal()) {
                    //发布
                    if (isTempMode) {
                        mViewModel.save(getTempParams(), patrolId);
                    } else {
                        Log.e("mating", " 整改前视频 ：" + bVideoId);
                        Log.e("mating", " 整改后视频 ：" + aVideoId);
                        params.put("result", resultEt.getText().toString());
                        // Example: photo ids joined by list2String, then "," and the video id; an
                        // empty video id leaves a trailing comma.
                        params.put("attachIds1", FormatTransformUtils.list2String(bPicIds) + "," + bVideoId);
                        params.put("attachIds2", FormatTransformUtils.list2String(aPicIds) + "," + aVideoId);
                        mViewModel.save(params, patrolId);
                    }
                }
                break;
            //保存
            case R.id.saveTempTv:
                //暂存
                if (!StringUtils.isEmpty(resultEt.getText().toString())) {
                    params.put("handleResult", resultEt.getText().toString());
                    params.put("previousAttachIds", getAttachIds(bPicIds));
                    params.put("afterAttachIds", getAttachIds(aPicIds));
                    params.put("videoList", bVideoId);
                    params.put("afterVideoList", aVideoId);
                    mViewModel.saveTemp(params);
                } else {
                    ToastUtils.showLong("处理结果不能为空");
                }
                break;
            //返回
            case R.id.cancelTv:
                finish();
                break;
            //图片处理
            case R.id.beforePhotoTv:
                //点击拍照
                TakePhtotUtils.takePhoto(
                        this,
                        new IHandlerCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<String> photoList) {
                                if (photoList == null || photoList.size() == 0)
                                    return;
                                Log.e("mating", " photoList : " + photoList.get(0));
                                bPhotoPath = photoList.get(0);
                                showUploadDiolog(photoList.get(0), "report");
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                break;
            case R.id.afterPhotoTv:
                TakePhtotUtils.takePhoto(
                        this,
                        new IHandlerCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<String> photoList) {
                                if (photoList == null || photoList.size() == 0)
                                    return;
                                Log.e("mating", " photoList : " + photoList.get(0));
                                aPhotoPath = photoList.get(0);
                                showUploadDiolog(photoList.get(0), "handle");
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                break;
            case R.id.videoBeforeTv:
                // Opens the system content picker limited to video types; the chosen item comes
                // back in onActivityResult with BEFORE_REQUEST_CODE.
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, BEFORE_REQUEST_CODE);
                break;
            case R.id.videoAfterTv:
                Intent intent1 = new Intent();
                intent1.setType("video/*");
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent1, AFTER_REQUEST_CODE);
                break;
            case R.id.bVideoPlayImg:
                // The path is null until a video has been picked, or a draft video has been
                // fetched, for that side.
                if (bVideoPath == null) {
                    ToastUtils.showLong("视频获取数据错误无法播放");
                    return;
                }
                VideoPlayerTileActivity.startAction(this, bVideoPath);
                break;
            case R.id.aVideoPlayImg:
                if (aVideoPath == null) {
                    ToastUtils.showLong("视频获取数据错误无法播放");
                    return;
                }
                VideoPlayerTileActivity.startAction(this, aVideoPath);
                break;
        }
    }

    /**
     * Joins the ids with commas and no trailing comma. Example: ["7", "9"] gives "7,9", ["7"]
     * gives "7", and an empty list gives "".
     */
    private String getAttachIds(List<String> list) {


        StringBuilder sb = new StringBuilder();
        if (list.size() > 0) {
            for (int i = 0; i < list.size() - 1; i++) {
                sb.append(list.get(i));
                sb.append(",");
            }
            sb.append(list.get(list.size() - 1));
        }
        return sb.toString();
    }

    /**
     * Joins both id lists, before first. Example: before ["1"] and after ["2","3"] give "1,2,3".
     * Before empty and after ["2"] give "2". Before ["1"] and after empty give "1,".
     */
    private String getAttachIds() {
        StringBuilder sb1 = new StringBuilder();
        if (bPicIds.size() > 0) {
            for (int i = 0; i < bPicIds.size() - 1; i++) {
                sb1.append(bPicIds.get(i));
                sb1.append(",");
            }
            sb1.append(bPicIds.get(bPicIds.size() - 1));
        }
        if (sb1.length() > 0) {
            sb1.append(",");
        }
        if (aPicIds.size() > 0) {
            for (int i = 0; i < aPicIds.size() - 1; i++) {
                sb1.append(aPicIds.get(i));
                sb1.append(",");
            }
            sb1.append(aPicIds.get(aPicIds.size() - 1));
        }
        return sb1.toString();
    }


    /**
     * Submit fields rebuilt from the stored draft. The user, inspector and text fields are sent
     * empty, the result is the text in the result box, and the attachments are the shown ones.
     */
    private HashMap<String, Object> getTempParams() {

        // "source", "workflowId" and the urge flag are fixed values; the case fields from street
        // to description are copied unchanged from the draft.
        HashMap<String, Object> oneMap = new HashMap<>();
        oneMap.put("source", "2");
        oneMap.put("workflowId", "102");
        oneMap.put("urgeFlag", false);// 是否催办
        oneMap.put("belongToStreet", tempData.getBelongToStreet());// 所属街道
        oneMap.put("belongToCommunity", tempData.getBelongToCommunity());// 所属社区
        oneMap.put("manageNetwork", tempData.getManageNetwork());// 管理网格
        oneMap.put("occurTime", tempData.getOccurTime());// 事发时间
        oneMap.put("caseProperty", tempData.getCaseProperty());// 案件性质
        oneMap.put("casePrimaryCategory", tempData.getCasePrimaryCategory());
        oneMap.put("caseSecondaryCategory", tempData.getCaseSecondaryCategory());//案件二级类型
        oneMap.put("caseChildCategory", tempData.getCaseChildCategory());//案件三级类型
        oneMap.put("address", tempData.getAddress());// 地点
        oneMap.put("lat", tempData.getLat());// 纬度
        oneMap.put("lng", tempData.getLng());// 经度
        oneMap.put("description", tempData.getDescription());// 描述
        oneMap.put("userid", "");// 用户id
        oneMap.put("inspectorid", "");// 巡查人员id
        oneMap.put("text", "");
        oneMap.put("result", resultEt.getText().toString());// 处理结果
        // A null video id from the draft is written as an empty string so the value never contains
        // the text "null".
        oneMap.put("attachIds1", FormatTransformUtils.list2String(bPicIds) + "," + (bVideoId == null ? "" : bVideoId));// 整改前附件
        oneMap.put("attachIds2", FormatTransformUtils.list2String(aPicIds) + "," + (aVideoId == null ? "" : aVideoId));// 整改后附件
        return oneMap;
    }

    /**
     * 展示确认对话框
     */
    private void showUploadDiolog(String s, String type) {
        // Upload starts only when the user confirms. Cancelling leaves photoT unchanged and adds
        // nothing to the lists, although the photo path is already stored.
        new AlertDialog.Builder(this)
                .setTitle("上传将会产生流量")
                .setPositiveButton("上传", (dialog, which) -> {
                    // photoT is set before the upload starts so the id observer routes the result
                    // to the side that was just confirmed.
                    photoT = type;
                    mViewModel.uploadPhoto(s, type);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .create().show();
    }


    /**
     * The checks run in order, and only the first failure is reported: before photos, then after
     * photos, then the result text. Text equal to the placeholder string counts as empty.
     */
    private boolean checkLegal() {
        boolean flag = false;
        if (bPicIds.size() == 0) {
            ToastUtils.showLong("请上传整改前的照片");
        } else if (aPicIds.size() == 0) {
            ToastUtils.showLong("请上传整改后的照片");
        } else if (!StringUtils.isEmpty(resultEt.getText().toString()) &&
                !"请输入处理结果".equals(resultEt.getText().toString())) {
            flag = true;
        } else {
            ToastUtils.showLong("处理结果不能为空");
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or an empty result is ignored, so the current video for that side stays
        // as it is.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case BEFORE_REQUEST_CODE:
                    Uri uri = data.getData(); // 一般是一段URI

                    // 获取该视频文件所对应的数据库 content provider 对象的cursor
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Queries the picked content URI and moves to its first row; the file path
                    // itself is resolved through FileUtils.getFilePathByUri.
                    Cursor actualVideocursor = this.getContentResolver().query(uri, proj, null, null, null);
                    // 按column的类型获得column指向的索引
                    if (actualVideocursor != null) actualVideocursor.moveToFirst();
                    int videoColumn = actualVideocursor == null ? -1 : actualVideocursor
                            .getColumnIndex(proj[0]);
                    bVideoPath = FileUtils.getFilePathByUri(this, uri);
                    Log.e(TAG, "视频地址 ，videoPath = " + bVideoPath);
                    // The cursor is closed right after use, and only when the query returned one.
                    if (actualVideocursor != null) actualVideocursor.close();

                    // If no thumbnail can be made, the handler stops here. bVideoPath has already
                    // changed, but no upload happens, so bVideoId keeps its old value.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(bVideoPath, 1);
                    if (bitmap == null) {
                        Log.e(TAG, "视频缩略图为空 ，videoPath = " + bVideoPath);
                        break;
                    }

                    // mkdir creates only the last folder level, which relies on the external cache
                    // folder already existing.
                    File fileDir2 = new File(getExternalCacheDir() + "/image/");
                    if (!fileDir2.exists()) {
                        fileDir2.mkdir();
                    }
                    bThumbFile = new File(getExternalCacheDir() + "/image/", bThumbPath);
                    // 尽量使用 BufferedOutputStream
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(bThumbFile))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    beforeThumbImg.setImageBitmap(bitmap);
                    bVideoLayout.setVisibility(View.VISIBLE);
                    // 上传视频
                    uploadVideo(bVideoPath, bThumbFile.getAbsolutePath(), "report");
                    break;
                // Same as the before case, but for the after video; it updates aVideoPath,
                // aThumbFile and the after preview.
                case AFTER_REQUEST_CODE:
                    Uri uri1 = data.getData(); // 一般是一段URI
                    // 获取该视频文件所对应的数据库 content provider 对象的cursor
                    String[] proj1 = {MediaStore.Images.Media.DATA};
                    Cursor actualVideocursor1 = this.getContentResolver().query(uri1, proj1, null, null, null);
                    // 按column的类型获得column指向的索引
                    if (actualVideocursor1 != null) actualVideocursor1.moveToFirst();
                    int videoColumn1 = actualVideocursor1 == null ? -1 : actualVideocursor1
                            .getColumnIndex(proj1[0]);
                    aVideoPath = FileUtils.getFilePathByUri(this, uri1);
                    Log.e(TAG, "视频地址 ，videoPath = " + aVideoPath);
                    if (actualVideocursor1 != null) actualVideocursor1.close();
                    // 生成视频缩略图
                    Bitmap bitmap1 = ThumbnailUtils.createVideoThumbnail(aVideoPath, 1);
                    if (bitmap1 == null) {
                        Log.e(TAG, "视频缩略图为空 ，videoPath = " + aVideoPath);
                        break;
                    }
                    File fileDir1 = new File(getExternalCacheDir() + "/image/");
                    if (!fileDir1.exists()) {
                        fileDir1.mkdir();
                    }
                    aThumbFile = new File(getExternalCacheDir() + "/image/", aThumbPath);
                    // 尽量使用 BufferedOutputStream
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(aThumbFile))) {
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    afterThumbImg.setImageBitmap(bitmap1);
                    aVideoLayout.setVisibility(View.VISIBLE);
                    // 上传视频
                    uploadVideo(aVideoPath, aThumbFile.getAbsolutePath(), "handle");
                    break;

            }
        }

    }

    /**
     * Records the side before calling the view model, so the video id observer knows where to
     * store the returned id.
     */
    private void uploadVideo(String videoPath, String absolutePath, String s) {
        videoT = s;
        mViewModel.uploadVideo(videoPath, absolutePath, s);
    }
}
