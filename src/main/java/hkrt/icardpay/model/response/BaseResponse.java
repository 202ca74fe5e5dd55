package hkrt.icardpay.model.response;

import java.io.Serializable;

/**
 * 返回对象基类
 */
public class BaseResponse implements Serializable{
}
