/*
 * Two no-argument callbacks, sendPre and sendAft, for listeners to implement.
 */
package cn.com.melrevik.cube.base;

public interface SenderListening {
	
	public void sendPre();
	
	public void sendAft();
	
}
