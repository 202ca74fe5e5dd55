package com.renveZa.config;

import java.util.LinkedHashMap;

/**
 * A table of audio settings per phone model, keyed by Build.MODEL. Models not in the table get
 * PhonePrefer.getInstanceOfdefaultParams() from PhonePreferManager.
 */
public class PhonePreferList {
	/**
	 * LinkedHashMap keeps the models in the order they were added.
	 */
	public LinkedHashMap<String, PhonePrefer> moblieAdapterList = new LinkedHashMap<String, PhonePrefer>();
}
