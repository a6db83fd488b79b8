/*
 * Shows a case waiting to be checked and submits the check result: description, rating, uploaded
 * photo ids and the chosen workflow link. initView requests the detail by the intent's detail_id
 * and work_flow_id, then registers observers. The detail observer stores detailInfoBean, fills the
 * inherited views and runs the sign-in check; commitInfo sends nothing until that bean exists.
 * Photos upload one at a time. uploadPhotoList remembers the path, and the uploaded-id observer
 * pairs the returned id with it, so picIds and fileList stay index-aligned for onDeleteClick.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.util.Log;
import android.view.View;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.functions.cases.VideoPlayerTileActivity;
import com.caldedex.android.daliandong.functions.cases.viewmodel.CheckDetailViewModel;
import com.caldedex.android.daliandong.network.vo.CheckDetialBean;
import com.caldedex.android.daliandong.utils.FormatTransformUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDetailTileActivity extends CaseDetailBaseTileActivity<CheckDetailViewModel> {
  private static final String TAG = "CheckDetailTileActivity";
  private CheckDetialBean detailInfoBean;
  /**
   * picIds and fileList run in parallel: index i in each refers to the same uploaded photo.
   */
  private List<String> picIds = new ArrayList<>();
  /**
   * Path of the photo most recently sent for upload; it is read when that photo's id arrives.
   */
  private String photoPath;
  private String videoId;
  private List<String> fileList = new ArrayList<>();

  @Override
  protected Class getViewModelClazz() {
    return CheckDetailViewModel.class;
  }

  @Override
  protected void initView() {
    setTitleText(getIntent().getStringExtra("title"));
    gradedLl.setVisibility(View.VISIBLE);
    // Default labels, shown until the detail arrives and subscribe replaces them with the workflow
    // link names.
    checkFirstTv.setText("核查通过（下一步：结案审批）");
    checkSecondTv.setText("核查不通过（下一步：处理）");
    videoPlayImg.setOnClickListener(view -> {
      if (videoPath == null) {
        ToastUtils.showLong("视频数据出错无法播放");
      } else {
        VideoPlayerTileActivity.startAction(CheckDetailTileActivity.this, videoPath);
      }
    });
    String case_id = getIntent().getStringExtra("detail_id");
    String workflow_id = getIntent().getStringExtra("work_flow_id");

    // The load is requested before observers exist. LiveData hands its latest value to an observer
    // when it registers, so an early result is still delivered.
    mViewModel.getDetailInfo(case_id, workflow_id);
    subscribe();
  }

  @Override
  protected void commitInfo() {
    // The placeholder text counts as empty too, so an untouched field is rejected.
    if (StringUtils.isEmpty(conditionDescEt.getText().toString()) || "情况描述（500字以内）".equals(conditionDescEt.getText().toString())) {
      ToastUtils.showLong("请填写情况描述");
    } else {
      // The rating is cut to an int, so anything below 1, such as 0.5, counts as no rating.
      if ((int) rating_bar.getRating() == 0) {
        ToastUtils.showLong("请给处理人员评分");
      } else if (detailInfoBean != null) {
        mViewModel.commitCheck(buildParams());
      }
    }
  }

  private Map<String, Object> buildParams() {
    Map<String, Object> params = new HashMap<>();
    params.put("id", detailInfoBean.getCaseInfo().getId());
    if (detailInfoBean.getWorkflowLink() != null) {
      // With two or more links, the second radio button picks index 1 and otherwise index 0; with
      // one link, index 0 is always used; with no links or a null list, an empty id is sent.
      // Example: links [A, B] with checkSecondRb checked send B's id.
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
    // Sent as the truncated whole number; for example, a rating of 3.5 sends "3".
    params.put("checkGrade", String.valueOf((int) rating_bar.getRating()));
    params.put("status", detailInfoBean.getCaseInfo().getStatus());
    return params;
  }

  private void subscribe() {
    mViewModel.getInfoLiveData().observe(this, detailInfoBean -> {
      this.detailInfoBean = detailInfoBean;
      // currentLat, currentLng and currentId are state the base activity reads; they are set here
      // from the loaded case.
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

      // 判断是否需要签到
      if (this.detailInfoBean.getWorkflowLink() != null && this.detailInfoBean.getWorkflowLink().size() > 0) {
        // Uses the first link's process id and begin node; without links, the sign-in check is
        // skipped.
        checkIfNeedSign(this.currentId, this.detailInfoBean.getWorkflowLink().get(0).getProcessId(),
                this.detailInfoBean.getWorkflowLink().get(0).getBeginNode());
      }
    });
    // On success the screen closes. On failure it stays open with its inputs kept, so the user can
    // submit again.
    mViewModel.getCommitResult().observe(this, success -> {
      if (success) {
        ToastUtils.showLong("受理信息提交成功");
        finish();
      } else {
        ToastUtils.showLong("受理信息提交失败");
      }
    });

    mViewModel.getUploadedIdLiveData().observe(this, id -> {
      Log.e(TAG, " 获取图片的ID ： " + id);
      // An empty id adds nothing to either list and hides the photo list when it holds no photos.
      if (!StringUtils.isEmpty(id)) {
        picIds.add(id);
        // photoPath is the path set by the latest uploadPhotoList call, which keeps this entry
        // matched with the id added just above.
        fileList.add(photoPath);
        photoCommAdapter.setData(fileList);
        photoListRecView.setVisibility(View.VISIBLE);
      } else if (fileList.isEmpty()) {
        photoListRecView.setVisibility(View.GONE);
      }
    });

    mViewModel.getVideoIdLiveData().observe(this, id -> {
      Log.e(TAG, " 获取视频id ： " + id);
      if (id != null) {
        this.videoId = id;
      }
    });
  }

  @Override
  protected void uploadPhotoList(String filePath) {
    // Must be set before the upload starts, because the id observer reads it when the result comes
    // back.
    photoPath = filePath;
    mViewModel.uploadPictures(filePath, "check");
  }

  @Override
  protected void uploadVideo(String monitorId, String videoPath) {
    mViewModel.uploadVideo(monitorId, videoPath, "check");
  }

  @Override
  public void onDeleteClick(int position) {
    // With an empty list nothing is removed, and the adapter is simply refreshed.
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
