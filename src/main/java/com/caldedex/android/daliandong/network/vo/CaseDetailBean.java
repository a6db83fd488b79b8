/*
 * Gson target for a case's detail: the case record plus the list of workflow links a user can
 * choose as the next step. Unlike most response beans here, it has setters for both parts, so code
 * can also fill or replace them. The two detail subclasses reuse it with nothing added.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 案件详情（各环节的 getDetailPages.do）：案件信息和可选的下一步流程
 */
public class CaseDetailBean {
    /**
     * Null if the response omits the key.
     */
    private CaseDetailInfoBean caseInfo;
    /**
     * Null if the response omits the key, and possibly empty; check both before indexing into it.
     */
    private List<WorkflowLinkBean> workflowLink;

    public CaseDetailInfoBean getCaseInfo() {
        return caseInfo;
    }

    public void setCaseInfo(CaseDetailInfoBean caseInfo) {
        this.caseInfo = caseInfo;
    }

    public List<WorkflowLinkBean> getWorkflowLink() {
        return workflowLink;
    }

    public void setWorkflowLink(List<WorkflowLinkBean> workflowLink) {
        this.workflowLink = workflowLink;
    }

    /**
     * 流程的下一步：id 为流程连线id，name 为显示名称，processId、beginNode 用于查询签收记录
     */
    public static class WorkflowLinkBean {
        /**
         * All four fields come from the response and have no setters.
         */
        private String id;
        private String name;
        private String processId;
        private String beginNode;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProcessId() {
            return processId;
        }

        public String getBeginNode() {
            return beginNode;
        }
    }
}
