/*
 * Shows a case waiting to be handled and submits the handling result: description, uploaded photo
 * ids and the chosen workflow link, with no rating. initView requests the detail by the intent's
 * detail_id and work_flow_id, then registers observers. The detail observer stores detailInfoBean
 * and fills the inherited views; commitInfo needs that bean before it sends. Photos upload one at
 * a time. uploadPhotoList remembers the path so the uploaded-id observer can pair it with the
 * returned id, and onDeleteClick removes the same index from both lists.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.util.Log;
import android.view.View;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.functions.cases.VideoPlayerTileActivity;
import com.caldedex.android.daliandong.functions.cases.viewmodel.HandleDetailViewModel;
import com.caldedex.android.daliandong.network.vo.RehandleDetailBean;
import com.caldedex.android.daliandong.utils.FormatTransformUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandleDetailTileActivity extends CaseDetailBaseTileActivity<HandleDetailViewModel> {
  private static final String TAG = "HandleDetailTileActivity";
  private RehandleDetailBean detailInfoBean;
  /**
   * Parallel lists: index i in picIds is the uploaded id of the photo at index i in fileList.
   */
  private List<String> picIds = new ArrayList<>();
  private String photoPath;
  private String videoId;
  private List<String> fileList = new ArrayList<>();

  @Override
  protected Class getViewModelClazz() {
    return HandleDetailViewModel.class;
  }

  @Override
  protected void initView() {
    setTitleText(getIntent().getStringExtra("title"));
    // Default labels until the loaded workflow links supply their own names.
    checkFirstTv.setText("处理（下一步：核查）");
    checkSecondTv.setText("返回社区");
    videoPlayImg.setOnClickListener(view -> {
      if (videoPath == null) {
        ToastUtils.showLong("视频数据出错无法播放");
      } else {
        VideoPlayerTileActivity.startAction(HandleDetailTileActivity.this, videoPath);
      }
    });
    String case_id = getIntent().getStringExtra("detail_id");
    String workflow_id = getIntent().getStringExtra("work_flow_id");

    // Requested before observers register; LiveData still delivers the latest value to each new
    // observer.
    mViewModel.getDetailInfo(case_id, workflow_id);
    subscribe();
  }

  @Override
  protected void commitInfo() {
    // The placeholder text is treated as empty, so an untouched field is rejected.
    if (StringUtils.isEmpty(conditionDescEt.getText().toString()) || "情况描述（500字以内）".equals(conditionDescEt.getText().toString())) {
      ToastUtils.showLong("请填写情况描述");
    } else if (detailInfoBean != null) {
      mViewModel.commitHandle(buildParams());
    }
  }

  private Map<String, Object> buildParams() {
    Map<String, Object> params = new HashMap<>();
    params.put("id", detailInfoBean.getCaseInfo().getId());
    if (detailInfoBean.getWorkflowLink() != null) {
      // With two or more links, checkSecondRb picks index 1 and otherwise index 0; one link always
      // gives index 0; no links or a null list send an empty id. Example: links [A, B] with the
      // first option chosen send A's id.
      if (detailInfoBean.getWorkflowLink().size() > 1) {
        if (checkSecondRb.isChecked()) {
          params.put("workflowLinKId", detailInfoBean.getWorkflowLink().get(1).getId());
        } else {
          params.put("workflowLinKId", detailInfoBean.getWorkflowLink().get(0).getId());
        }
      } else if (detailInfoBean.getWorkflowLink().size() == 1) {
        params.put("workflowLinKId", detailInfoBean.getWorkflowLink().get(0).getId());
      } else {
        params.put("workflowLinKId", "");
      }
    } else {
      params.put("workflowLinKId", "");
    }
    params.put("operationInfo", conditionDescEt.getText().toString());
    params.put("attachIds", FormatTransformUtils.list2String(picIds));
    // Sends back the status of the loaded case; unlike the check screen, no checkGrade is sent.
    params.put("status", detailInfoBean.getCaseInfo().getStatus());

    return params;
  }

  private void subscribe() {
    // Unlike the check screen, this observer sets location and labels but runs no sign-in check.
    mViewModel.getHandleCaseBean().observe(this, detailInfoBean -> {
      this.detailInfoBean = detailInfoBean;
      currentLat = Double.valueOf(this.detailInfoBean.getCaseInfo().getLat());
      currentLng = Double.valueOf(this.detailInfoBean.getCaseInfo().getLng());
      currentId = detailInfoBean.getCaseInfo().getId();
      propertyTv.setText(detailInfoBean.getCaseInfo().getCasePropertyName());
      primaryTv.setText(detailInfoBean.getCaseInfo().getCasePrimaryCategoryName());
      secondTv.setText(detailInfoBean.getCaseInfo().getCaseSecondaryCategoryName());
      childTv.setText(detailInfoBean.getCaseInfo().getCaseChildCategoryName());
      addressTv.setText(detailInfoBean.getCaseInfo().getAddress());
      describeTv.setText(detailInfoBean.getCaseInfo().getDescription());
      if (detailInfoBean.getWorkflowLink() != null && detailInfoBean.getWorkflowLink().size() > 0) {
        checkFirstTv.setText(detailInfoBean.getWorkflowLink().get(0).getName());
      }
      if (detailInfoBean.getWorkflowLink() != null && detailInfoBean.getWorkflowLink().size() > 1) {
        checkSecondTv.setText(detailInfoBean.getWorkflowLink().get(1).getName());
      }
    });
    // True closes the screen; false keeps it open so the same inputs can be submitted again.
    mViewModel.getCommitResult().observe(this, success -> {
      if (success) {
        ToastUtils.showLong("受理信息提交成功");
        finish();
      } else {
        ToastUtils.showLong("受理信息提交失败");
      }
    });

    // Each id is paired with the latest photoPath, keeping index i of picIds and fileList the same
    // photo. An empty id adds nothing, and hides the list only when it holds no photo yet.
    mViewModel.getUploadedIdLiveData().observe(this, id -> {
      if (!StringUtils.isEmpty(id)) {
        Log.e(TAG, " 获取图片的ID ： " + id);
        picIds.add(id);
        fileList.add(photoPath);
        photoCommAdapter.setData(fileList);
        photoListRecView.setVisibility(View.VISIBLE);
      } else if (fileList.isEmpty()) {
        photoListRecView.setVisibility(View.GONE);
      }
    });

    mViewModel.getVideoIdLiveData().observe(this, id -> {
      // A null id keeps the previous videoId rather than clearing it.
      if (id != null) {
        this.videoId = id;
      }
    });
  }

  @Override
  protected void uploadPhotoList(String filePath) {
    // Set before the upload starts, because the id observer reads it when the id arrives.
    photoPath = filePath;
    mViewModel.uploadPictures(filePath, "handle");
  }

  @Override
  protected void uploadVideo(String monitorId, String videoPath) {
    mViewModel.uploadVideo(monitorId, videoPath, "handle");
  }

  @Override
  public void onDeleteClick(int position) {
    // With an empty list nothing is removed; the adapter is still refreshed.
    if (fileList.size() > 0) {
      fileList.remove(position);
      // keep the uploaded ids in step with the shown photos
      if (position >= 0 && position < picIds.size()) {
        picIds.remove(position);
      }
    }
    photoCommAdapter.setData(fileList);
    if (fileList.size() == 0) {
      photoListRecView.setVisibility(View.GONE);
    }
  }
}
