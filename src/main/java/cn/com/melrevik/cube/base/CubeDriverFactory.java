/*
 * Lazily creates one shared factory on the first instance() call. That factory builds a single
 * DeviceControlImpl in its constructor, and getDeviceControl() returns that same object every
 * time.
 */
package cn.com.melrevik.cube.base;

import cn.com.melrevik.cube.driver.DeviceControlImpl;

public class CubeDriverFactory {
	private static CubeDriverFactory factory=null;
	private DeviceControlImpl deviceControl = null;
	private CubeDriverFactory(){
		deviceControl = new DeviceControlImpl();
	}

	public static CubeDriverFactory instance(){
		if(factory == null){
			factory = new CubeDriverFactory();
		}
		
		return factory;
	}

	public DeviceControl getDeviceControl(){
		return deviceControl;
	}
	
	
}
