/*
 * Sends two finance requests, a device-source lookup and a paged list of project bid records, each
 * in its own ICardPayAsyncTask, and posts the result to the caller's Handler. Both methods set the
 * request fields, sign the request, pack it with endpoint and expected response class through
 * ConvertUtils, and execute it with this object as callback. The callbacks turn the response class
 * into code 1 or 2.
 */
package hkrt.icardpay.service;

import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.model.request.DeviceSourceRequest;
import hkrt.icardpay.model.request.ProjectBidRecordListRequest;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.model.response.DeviceSourceResponse;
import hkrt.icardpay.model.response.ProjectBidRecordListResponse;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.ICardPayAsyncTask;
import hkrt.icardpay.utils.ConvertUtils;

/**
 * 理财服务类
 * 
 */
public class ZXFinanceService implements
		AsyncTaskHandler<Object, Void, BaseResponse> {

	/**
	 * These codes reuse the values 1 and 2 that UserService also sends, so a Handler shared by
	 * both services cannot tell them apart by what alone.
	 */
	public final static int GET_EQUIP_SOURCE = 1;

	public final static int GET_STANDARD_LIST = 2;

	private Handler mHandler;

	public ZXFinanceService(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 用户设备来源
	 * 
	 * @param devId
	 *            设备ID
	 */
	public void getEquipSource(String devId) {
		// The host is read from the zx.finance.host system property on each call, falling back to
		// a fixed default when unset; the op query parameter selects the operation.
		String url = "http://" + System.getProperty("zx.finance.host", "192.168.0.120") + "/interfaces.php?app=android&v=102&op=getequipsource";
		DeviceSourceRequest request = new DeviceSourceRequest();
		request.setDevId(devId);
		// Signing runs after the device ID is set; these requests use calculateSign rather than
		// the MAC used in UserService.
		request.calculateSign();
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				DeviceSourceResponse.class, "用户设备来源");
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 获取项目标的记录
	 * 
	 * @param start
	 *            开始下标
	 * @param offset
	 *            条数
	 * @param type
	 *            标的类型
	 */
	public void getStandardList(String start, String offset, String type) {
		String url = "http://" + System.getProperty("zx.finance.host", "192.168.0.120") + "/interfaces.php?app=android&v=102&op=getstandardlist";
		ProjectBidRecordListRequest request = new ProjectBidRecordListRequest();
		// Start, offset and type are passed through as strings, with no parsing or range check
		// here.
		request.setStart(start);
		request.setOffset(offset);
		request.setType(type);
		request.calculateSign();
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				ProjectBidRecordListResponse.class, "获取项目标的记录");
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 获取消息类型
	 * 
	 * @param resp
	 *            响应对象
	 * @return 消息类型
	 */
	private int getMessageWhat(BaseResponse resp) {
		// A DeviceSourceResponse maps to 1 and a ProjectBidRecordListResponse to 2; any other
		// class, or null, yields -99.
		return resp instanceof DeviceSourceResponse ? GET_EQUIP_SOURCE
				: (resp instanceof ProjectBidRecordListResponse ? GET_STANDARD_LIST
						: -99);
	}

	@Override
	public void onTaskFailed(BaseResponse baseResponse, Exception exception) {
		// Failures carry only the code, with neither response nor exception attached.
		mHandler.sendEmptyMessage(getMessageWhat(baseResponse));
	}

	@Override
	public void onTaskFinish(BaseResponse baseResponse) {
		// The response is attached as obj and posted to mHandler, which Message.obtain set as the
		// message's target.
		Message msg = Message.obtain(mHandler);
		msg.what = getMessageWhat(baseResponse);
		msg.obj = baseResponse;
		msg.sendToTarget();
	}

	@Override
	public void onTaskProgress(Void... value) {
	}

	@Override
	public void onTaskStart() {

	}
}
