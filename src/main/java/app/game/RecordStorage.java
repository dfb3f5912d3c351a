/*
 * Each store keeps one byte array as record 1. saveRecord creates the store if needed and then
 * either overwrites that record or adds it as the first one. loadRecord returns null if the store
 * is empty or any exception occurs.
 */
package app.game;

import javax.microedition.rms.RecordStore;

/**
 * RMS 持久化存储工具（存档记录）
 */
public final class RecordStorage {

	/** 保存记录 */
	public static boolean saveRecord(String storeName, byte[] data) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 加载记录 */
	public static byte[] loadRecord(String storeName) {
		byte[] data = null;
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0) {
				data = store.getRecord(1);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
		return data;
	}
}
