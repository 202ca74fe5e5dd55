/*
 * Writes sample blocks to a .pcm file on external storage from a background run loop. put adds
 * blocks to the private BlockQueue at the front, and get removes them from the back, so blocks
 * come out in arrival order; get returns null when the queue is empty. run names the file from the
 * current time and device model, writes each sample as two bytes via FM_Bytes, and sleeps 300 ms
 * whenever the queue is empty. After stop clears isRecording, run drains what remains, then
 * flushes and closes the stream.
 */
package cn.com.melrevik.cube.driver;

import android.os.Build;
import android.os.Environment;

import cn.com.melrevik.util.FM_Bytes;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class HandlerThread implements Runnable {
	private boolean isRecording = true;
	private BlockQueue queue = new BlockQueue();

	public void put(short param[]) {
		this.queue.put(param);
	}

	public void run() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ System.currentTimeMillis()
				+ "_"
				+ Build.MODEL + ".pcm");
		if (file.exists()) {
			file.delete();
		}
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(file)));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} 

		short param[] = null;

		while (isRecording) {
			param = queue.get();
			if (param != null) {
				for (int i = 0; i < param.length; i++) {

					byte b[] = FM_Bytes.intToBytes(param[i], 2, false);
					if (dos != null) {
						if (isRecording) {
							try {
								dos.write(b);
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}

				}
			} else {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		if (dos != null) {
			// The drain ends at the first empty get, so blocks put after that point are not
			// written.
			while (true) {
				param = queue.get();

				if (param == null) {
					break;
				} else {
					for (int i = 0; i < param.length; i++) {

						byte b[] = FM_Bytes.intToBytes(param[i], 2, false);
						if (dos != null) {
							try {
								dos.write(b);
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}
				}
			}
			try {
				dos.flush();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	public void stop() {
		this.isRecording = false;
	}

	private class BlockQueue {
		private LinkedList<short[]> linkedList = new LinkedList<short[]>();

		public BlockQueue() {

		}

		public synchronized void put(short param[]) {
			this.linkedList.addFirst(param);
		}

		public synchronized short[] get() {
			if (this.linkedList.isEmpty()) {
				return null;
			}
			return this.linkedList.removeLast();
		}
	}

}
