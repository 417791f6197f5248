package MelleZa;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Utility class for doing common RecordStore operations
 * that would otherwise require a try/catch expression
 */
public class RecordStoreUtil {

	/**
	 * Disable constructor as this class is using static methods only
	 */
	private RecordStoreUtil() { }

	/**
	 * Add a record
	 */
	public static int addRecord(RecordStore store, byte[] data, int off, int len) {
		int recordId = -1;
		try {
			recordId = store.addRecord(data, off, len);
		} catch (RecordStoreException e) {
		}
		return recordId;
	}

	/**
	 * Close a record store (if open)
	 */
	public static boolean closeStore(RecordStore store) {
		boolean res = true;
		if (null == store) {
			return false;
		}
		try {
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			res = false;
		}
		return res;
	}

	/**
	 * Deletes a record
	 */
	public static boolean deleteRecord(RecordStore store, int rid) {
		boolean res = false;
		try {
			store.deleteRecord(rid);
			res = true;
		} catch (RecordStoreException e) {}
		return res;
	}

	/**
	 * Delete the record store (if open)
	 */
	public static boolean deleteStore(String recordstoreName) {
		boolean res = false;
		try {
			RecordStore.deleteRecordStore(recordstoreName);
			res = true;
		} catch (RecordStoreException e) {
		}
		return res;
	}

	/**
	 * Read a record from the store.
	 */
	public static int readRecord(RecordStore store, int recordId, byte[] data) {
		int size = 0;
		try {
			byte[] rec = store.getRecord(recordId);
			size = store.getRecordSize(recordId);
			System.arraycopy(rec, 0, data, 0, size);
		} catch (RecordStoreException e) { }
		return size;
	}

	/**
	 * Checks whether the system store file exists or not
	 */
	public static boolean systemStoreExists() {
		RecordStore store = RecordStoreUtil.openStore(Theme.SYSTEM_STORE_NAME, false);
		if (null == store) {
			return false;
		}
		closeStore(store);
		return true;
	}

	/**
	 * Opens a record store.
	 */
	public static RecordStore openStore(String recordstoreName, boolean create) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(recordstoreName, create);
		} catch (RecordStoreException e) {
		}
		return recordStore;
	}

	/**
	 * Write a record to the store; -1 when the store rejects it
	 */
	public static int writeRecord(RecordStore store, int recordId, byte[] data,
			int offset, int len) {
		try {
			store.setRecord(recordId, data, offset, len);
		} catch (RecordStoreException e) {
			return -1;
		}
		return recordId;
	}

	/**
	 * Dumps a block of data as a hex string
	 */
	public static String toHex(final byte[] buffer, int size) {
		StringBuffer buf = new StringBuffer(size * 2);
		for (int i = 0; i < size; i++) {
			int ord = buffer[i] & 0xFF;
			if (ord < 0x10) {
				buf.append("0");
			}
			buf.append(Long.toString(ord, 0x10));
		}
		return buf.toString();
	}

}
