package com.zenmeza.xsswipe.controller;

/**
 * 事件上抛接口
 *
 */
public interface Event{

	/**
	 * 事件上抛接口
	 * @param eventType 事件类型
	 * @param value 事件数据
	 */
	public void setEvent(int eventType,Object value);
}
