/*
 * Shows a case being re-handled and submits the handler's description together with uploaded photo
 * ids. initView reads the case id and workflow id from the intent and asks the view model for
 * details. subscribe then fills the form from the returned bean and stores it in detailInfoBean,
 * which commitInfo needs before buildParams can run. Each photo goes through uploadPhotoList, and
 * the uploaded id that comes back is paired with the path saved in photoPath. As a result picIds
 * and fileList grow together, and onDeleteClick trims both at the same index.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.util.Log;
import android.view.View;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.functions.cases.viewmodel.ReHandleDetailViewModel;
import com.caldedex.android.daliandong.network.vo.RehandleDetailBean;
import com.caldedex.android.daliandong.utils.FormatTransformUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReHandleDetailTileActivity extends CaseDetailBaseTileActivity<ReHandleDetailViewModel> {

    private static final String TAG = "ReHandleDetailTileActivity";
    private RehandleDetailBean detailInfoBean;

    @Override
    protected Class getViewModelClazz() {
        return ReHandleDetailViewModel.class;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        setTitleText(title);

        String id = getIntent().getStringExtra("detail_id");
        String workFlowId = getIntent().getStringExtra("work_flow_id");
        // The second check row and the video row are hidden, so this screen takes photos and a
        // single description only.
        checkSecondLl.setVisibility(View.GONE);
        checkFirstTv.setText("处理（下一步：结案审批）");
        uploadVideoLl.setVisibility(View.GONE);
        mViewModel.getDetailInfo(id, workFlowId);

        subscribe();
    }

    @Override
    protected void commitInfo() {
        // The text must be non-empty and must differ from the placeholder prompt. If the details
        // have not loaded yet, detailInfoBean is null and the tap does nothing, with no message
        // shown.
        if (!StringUtils.isEmpty(conditionDescEt.getText().toString())
                && !"情况描述（500字以内）".equals(conditionDescEt.getText().toString())) {
            if (detailInfoBean != null) {
                mViewModel.commitReHandler(buildParams());
            }
        } else {
            ToastUtils.showLong("请填写情况描述");
        }
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", detailInfoBean.getCaseInfo().getId());
        // Only the first workflow link is used: links [A, B] send A's id, while a null or empty
        // list sends an empty string.
        params.put("workflowLinKId", detailInfoBean.getWorkflowLink() != null ?
                detailInfoBean.getWorkflowLink().size() > 0 ? detailInfoBean.getWorkflowLink().get(0).getId() : "" : "");
        params.put("operationInfo", conditionDescEt.getText().toString());
        // picIds stays in the same order as the photos shown, so deletions made through
        // onDeleteClick are reflected in this value.
        params.put("attachIds", FormatTransformUtils.list2String(picIds));
        params.put("status", detailInfoBean.getCaseInfo().getStatus());
        return params;
    }

    private void subscribe() {
        mViewModel.getRehandleCaseBean().observe(this, data -> {
            detailInfoBean = data;
            // The case's coordinates arrive as strings and are parsed into currentLat and
            // currentLng.
            this.currentLat = Double.valueOf(detailInfoBean.getCaseInfo().getLat());
            this.currentLng = Double.valueOf(detailInfoBean.getCaseInfo().getLng());
            this.currentId = data.getCaseInfo().getId();

            if (detailInfoBean != null && detailInfoBean.getCaseInfo() != null) {
                propertyTv.setText(detailInfoBean.getCaseInfo().getCasePropertyName());
                primaryTv.setText(detailInfoBean.getCaseInfo().getCasePrimaryCategoryName());
                secondTv.setText(detailInfoBean.getCaseInfo().getCaseSecondaryCategoryName());
                childTv.setText(detailInfoBean.getCaseInfo().getCaseChildCategoryName());
                addressTv.setText(detailInfoBean.getCaseInfo().getAddress());
                describeTv.setText(detailInfoBean.getCaseInfo().getDescription());
            }
            // checkIfNeedSign is called only when at least one workflow link exists, and it gets
            // that first link's process id and begin node.
            if (detailInfoBean.getWorkflowLink() != null && detailInfoBean.getWorkflowLink().size() > 0) {
                checkIfNeedSign(currentId,
                        detailInfoBean.getWorkflowLink().get(0).getProcessId(),
                        detailInfoBean.getWorkflowLink().get(0).getBeginNode());
            }
        });

        mViewModel.getCommitResult().observe(this, data -> {
            // On success the screen closes; on failure it stays open so the user can submit again.
            if (data) {
                ToastUtils.showLong("受理信息提交成功");
                ReHandleDetailTileActivity.this.finish();
            } else {
                ToastUtils.showLong("受理信息提交失败");
            }
        });


        mViewModel.getUploadedIdLiveData().observe(this, uploadedId -> {
            // A non-empty id is paired with photoPath, the path from the most recent
            // uploadPhotoList call, so the pairing holds only when each result arrives before the
            // next upload starts. An empty id adds nothing, and it hides the list only if no photo
            // has been kept.
            if (!StringUtils.isEmpty(uploadedId)) {
                Log.e(TAG, " 获取图片的ID ： " + uploadedId);
                picIds.add(uploadedId);
                fileList.add(photoPath);
                photoCommAdapter.setData(fileList);
                photoListRecView.setVisibility(View.VISIBLE);
            } else if (fileList.isEmpty()) {
                photoListRecView.setVisibility(View.GONE);
            }
        });
    }

    private String photoPath;
    private List<String> picIds = new ArrayList<>();
    private List<String> fileList = new ArrayList<>();

    @Override
    protected void uploadPhotoList(String filePath) {
        // Saved so the upload observer in subscribe can add this path once its id arrives.
        this.photoPath = filePath;
        mViewModel.uploadPictures(filePath, "handle");
    }

    // --  视频
    @Override
    protected void uploadVideo(String filePath, String videoName) {
    }

    @Override
    public void onDeleteClick(int position) {
        // Both lists share indices: with fileList [p0, p1] and picIds [i0, i1], deleting position
        // 1 leaves [p0] and [i0].
        if (fileList.size() > 0) {
            fileList.remove(position);
            // keep the uploaded attachment ids in step with the shown photos
            if (position < picIds.size()) {
                picIds.remove(position);
            }
        }
        photoCommAdapter.setData(fileList);
        if (fileList.size() == 0) {
            photoListRecView.setVisibility(View.GONE);
        }
    }
}
