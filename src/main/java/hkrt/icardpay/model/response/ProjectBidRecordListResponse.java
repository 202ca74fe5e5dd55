package hkrt.icardpay.model.response;

import java.util.List;

/**
 * 项目标的记录列表，ret 为 100 表示成功
 */
public class ProjectBidRecordListResponse extends BaseResponse {

    private int ret;

    private String msg;

    /**
     * Null when the response has no list.
     */
    private List<ProjectBidRecordResponse> list;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<ProjectBidRecordResponse> getList() {
        return list;
    }
}
