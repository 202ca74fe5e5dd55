/*
 * Starts the account network calls (user lookup, phone registration check, sending and checking a
 * mobile code, registration, login and identity-verification status), each as its own
 * ICardPayAsyncTask, and hands the outcome back to the caller's Handler. Every public request
 * method builds a request object, packs it with its endpoint, the expected response class and a
 * label through ConvertUtils, and executes a new task with this object as the callback. The
 * callbacks map the response's class to one of the seven codes and post it as Message.what, so the
 * receiver tells the calls apart by that code alone.
 */
package hkrt.icardpay.service;

import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.model.request.UserAuthStateSearchRequest;
import hkrt.icardpay.model.request.UserInfoSearchRequest;
import hkrt.icardpay.model.request.UserIsRegisterSearchRequest;
import hkrt.icardpay.model.request.UserLoginRequest;
import hkrt.icardpay.model.request.UserRegisterRequest;
import hkrt.icardpay.model.request.VerificationCodeCheckRequest;
import hkrt.icardpay.model.request.VerificationCodeSendRequest;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.model.response.UserAuthStateSearchResponse;
import hkrt.icardpay.model.response.UserInfoSearchResponse;
import hkrt.icardpay.model.response.UserIsRegisterSearchResponse;
import hkrt.icardpay.model.response.UserLoginResponse;
import hkrt.icardpay.model.response.UserRegisterResponse;
import hkrt.icardpay.model.response.VerificationCodeCheckResponse;
import hkrt.icardpay.model.response.VerificationCodeSendResponse;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.ICardPayAsyncTask;
import hkrt.icardpay.utils.ConvertUtils;

/**
 * 用户服务类
 * 
 */
public class UserService implements
		AsyncTaskHandler<Object, Void, BaseResponse> {

	/**
	 * 用户信息查询
	 */
	public final static int USER_INFO_SEARCH = 1;

	/**
	 * 用户是否注册
	 */
	public final static int USER_IS_REGISTER = 2;

	/**
	 * 发送验证码
	 */
	public final static int VERIFIY_CODE_SEND = 3;

	/**
	 * 校验验证码
	 */
	public final static int VERIFIY_CODE_CHECK = 4;

	/**
	 * 用户注册
	 */
	public final static int USER_REGISTER = 5;

	/**
	 * 用户登录
	 */
	public final static int USER_LOGIN = 6;

	/**
	 * 用户身份认证状态查询
	 */
	public final static int USER_AUTH_STATE_SEARCH = 7;

	/**
	 * Receiver of every result: both task callbacks post to it, so results are handled on the
	 * thread of this handler's Looper.
	 */
	private Handler mHandler;

	/**
	 * The handler is stored as given, with no check; it has to be in place before any request
	 * method runs, because every callback posts to it.
	 */
	public UserService(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 用户信息查询
	 * 
	 * @param loginName
	 * @param userId
	 */
	public void searchUserInfo(String loginName, String userId) {
		String url = "http://user.service.example/frt-sys-web/F10126.front";
		UserInfoSearchRequest request = new UserInfoSearchRequest();
		request.setLoginName(loginName);
		request.setUserId(userId);
		// The MAC is taken only once both fields are set, so it is computed on the request's final
		// values; the registration check, code send, code check and login requests skip this step
		// entirely.
		request.calculateMAC();
		// Bundles endpoint, request, expected response class and label into the parameter array
		// the task takes; the response class chosen here is what getMessageWhat later keys on, so
		// UserInfoSearchResponse comes back as code 1.
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				UserInfoSearchResponse.class, "用户信息查询");
		// A new task is made for each call, and this object is passed first so the task can report
		// back through the callbacks below.
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 校验手机是否已注册
	 * 
	 * @param usrMobNo
	 *            手机号
	 */
	public void searchIsRegisterUser(String usrMobNo) {
		String url = "http://user.service.example/frt-sys-web/F10001.front";
		UserIsRegisterSearchRequest request = new UserIsRegisterSearchRequest();
		request.setUsrMobNo(usrMobNo);
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				UserIsRegisterSearchResponse.class, "校验手机是否已注册");
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 发送验证码至手机
	 * 
	 * @param usrMobNo
	 *            手机号
	 */
	public void sendVerificationCode(String usrMobNo) {
		String url = "http://user.service.example/frt-sys-web/F10002.front";
		VerificationCodeSendRequest request = new VerificationCodeSendRequest();
		request.setUsrMobNo(usrMobNo);
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				VerificationCodeSendResponse.class, "发送验证码至手机");
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 校验手机验证码
	 * 
	 * @param usrMobNo
	 *            手机号
	 * 
	 * @param random
	 *            验证码
	 */
	public void checkVerificationCode(String usrMobNo, String random) {
		String url = "http://user.service.example/frt-sys-web/F10003.front";
		VerificationCodeCheckRequest request = new VerificationCodeCheckRequest();
		request.setUsrMobNo(usrMobNo);
		request.setRandom(random);
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				VerificationCodeCheckResponse.class, "校验手机验证码");
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 用户注册开户
	 * 
	 * @param pwd
	 *            密码
	 * @param payPwd
	 *            支付码
	 * @param usrMobNo
	 *            手机号
	 * @param realName
	 *            真实姓名
	 * @param credNo
	 *            证件号
	 * @param credType
	 *            证件类型
	 * @param nationality
	 *            国籍
	 */
	public void registerUser(String pwd, String payPwd, String usrMobNo,
			String realName, String credNo, String credType,
			String nationality) {
		String url = "http://user.service.example/frt-sys-web/F10004.front";
		UserRegisterRequest request = new UserRegisterRequest();
		request.setPWD(pwd);
		request.setPAYPWD(payPwd);
		request.setUsrMobNo(usrMobNo);
		request.setRealNm(realName);
		request.setCredNo(credNo);
		request.setCredType(credType);
		request.setNationality(nationality);
		// All seven fields are set before the MAC is calculated, matching the set-then-sign order
		// used by the other signed requests.
		request.calculateMAC();
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				UserRegisterResponse.class, "用户注册开户");
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 用户登录
	 * 
	 * @param loginName
	 *            登录名-手机号
	 * 
	 * @param pwd
	 *            密码
	 */
	public void login(String loginName, String pwd) {
		String url = "http://user.service.example/frt-sys-web/F10005.front";
		UserLoginRequest request = new UserLoginRequest();
		request.setLoginName(loginName);
		request.setPwd(pwd);
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				UserLoginResponse.class, "用户登录");
		ICardPayAsyncTask task = new ICardPayAsyncTask();
		task.execute(this, params);
	}

	/**
	 * 用户身份认证状态查询
	 * 
	 * @param userId
	 *            用户ID
	 */
	public void searchUserAuthState(String userId) {
		String url = "http://user.service.example/frt-sys-web/F10216.front";
		UserAuthStateSearchRequest request = new UserAuthStateSearchRequest();
		request.setUserId(userId);
		request.calculateMAC();
		Object[] params = ConvertUtils.getAsyncTaskParams(url, request,
				UserAuthStateSearchResponse.class, "用户身份认证状态查询");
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
		// Tests the response class in order and returns the first matching code; a
		// UserLoginResponse, for example, falls through five checks and yields 6. A null response
		// or any other class matches nothing and yields -99, since instanceof is false for null.
		return resp instanceof UserInfoSearchResponse ? USER_INFO_SEARCH
				: (resp instanceof UserIsRegisterSearchResponse ? USER_IS_REGISTER
						: (resp instanceof VerificationCodeSendResponse ? VERIFIY_CODE_SEND
								: (resp instanceof VerificationCodeCheckResponse ? VERIFIY_CODE_CHECK
										: (resp instanceof UserRegisterResponse ? USER_REGISTER
												: (resp instanceof UserLoginResponse ? USER_LOGIN
														: (resp instanceof UserAuthStateSearchResponse ? USER_AUTH_STATE_SEARCH
																: -99))))));
	}

	@Override
	public void onTaskFailed(BaseResponse baseResponse, Exception exception) {
		// On failure only the code is sent, with neither the response nor the exception attached;
		// if the response given here is null, the code is -99 and the receiver cannot tell which
		// call failed.
		mHandler.sendEmptyMessage(getMessageWhat(baseResponse));
	}

	@Override
	public void onTaskFinish(BaseResponse baseResponse) {
		// Message.obtain takes a pooled message with mHandler as its target, which sendToTarget
		// then posts to; the response travels in obj for the receiver to cast according to the
		// code.
		Message msg = Message.obtain(mHandler);
		msg.what = getMessageWhat(baseResponse);
		msg.obj = baseResponse;
		msg.sendToTarget();
	}

	/**
	 * Progress and start events are ignored, so the Handler hears only about finished or failed
	 * tasks.
	 */
	@Override
	public void onTaskProgress(Void... value) {

	}

	@Override
	public void onTaskStart() {

	}
}
