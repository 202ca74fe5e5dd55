/*
 * Picks a model-to-config table by numeric series id and matches the running device's Build.MODEL
 * against its keys. getPhonePreferList builds the table object on each call; the other methods use
 * it to fetch a config, test support, or format a brand-grouped listing.
 */
package com.renveZa.config;

import android.os.Build;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class PhonePreferManager {

	public static final int GU_SONG_GANG = 1;
	public static final int LI_GUANG_HUI_1 = 2;
	public static final int LI_GUANG_HUI_2 = 3;
	
	/**
	 * Unknown models get the default config, so the caller always receives an instance for ids 1
	 * to 3.
	 */
	public static PhonePrefer getPhonePrefer(int serious) {
		LinkedHashMap<String, PhonePrefer> phonePreferlistMap = getPhonePreferList(serious);
		PhonePrefer preferForPhone;
		if (phonePreferlistMap.containsKey(Build.MODEL)) {
			preferForPhone = phonePreferlistMap.get(Build.MODEL);
		} else {
			preferForPhone = PhonePrefer.getInstanceOfdefaultParams();
		}
		return preferForPhone;
	}

	/**
	 * Ids 1 to 3 each select one table class, and its moblieAdapterList is returned.
	 */
	public static LinkedHashMap<String, PhonePrefer> getPhonePreferList(int serious) {
		PhonePreferList preferList = null;
		switch (serious) {
		case GU_SONG_GANG:
			preferList = new PhonePreferListGuSongGang();
			break;
		case LI_GUANG_HUI_1:
			preferList = new PhonePreferListLiGuanghuiOne();
			break;
		case LI_GUANG_HUI_2:
			preferList = new PhonePreferListLiGuanghuiTwo();
			break;

		default:
			break;
		}
		return preferList.moblieAdapterList;
	}
	
	public static boolean isSupport(int serious) {
		boolean isSupport = false;
		String mobileName = Build.MODEL;
		LinkedHashMap<String, PhonePrefer> supportList = getPhonePreferList(serious);
		if (supportList.containsKey(mobileName)) {
			isSupport = true;
		}
		return isSupport;
	}
	
	/**
	 * Keys come in the LinkedHashMap's insertion order. A brand header is written whenever the
	 * brand differs from the previous entry, so a brand gets a single header only if its models
	 * are listed together. The count runs across all brands, for example " [1] name,".
	 */
	public static String getSupportedMobileName(int serious) {
		HashMap<String, PhonePrefer> supportList = getPhonePreferList(serious);
		Set<String> mobileNameSet = supportList.keySet();
		StringBuilder nameBuilder = new StringBuilder();
		int count = 0;
		PhonePrefer.PhoneBrand brand = null;
		for (String name : mobileNameSet) {
			count++;
			PhonePrefer.PhoneBrand currentBrand = supportList.get(name).phoneBrand;
			// 品牌变化时先输出品牌名
			if (brand != currentBrand) {
				brand = currentBrand;
				nameBuilder.append(PhonePrefer.getBrandNameString(brand) + ":\n");
				
			}
			nameBuilder.append(" [" + count + "] " + name + ",");
			nameBuilder.append("\n");
		}
		return nameBuilder.toString();
	}
	

}
