/*
 * Holds one category's fixed array of ten Record slots and a count of how many are in use. A reset
 * method fills every slot with a fresh Record of this category's recordType, carrying the default
 * entries for that kind of data. The slots must exist before SafeMIDlet.loadRecords loads stored
 * data into items[count]. removeItem deletes a slot's record from the record store, shifts the
 * later slots down and reuses the reset record as the last slot, so used slots stay packed at the
 * front.
 */
package MelleZa;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Category entry. Greatly simplifies working
 * with the categories in code
 */
public class Category {

	/**
	 * Number of slots in use; records sit in items[0] to items[count-1], and the loader writes the
	 * next record into items[count].
	 */
	public byte count;
	/**
	 * Given to every Record that the reset methods create.
	 */
	public byte recordType;
	public String title;
	public int total;
	public int lastIndex;
	public Image icon;
	public Record[] items;

	public Category() {
		// reset count to 0.
		count = 0;
		// Ten slots, the same limit SafeMIDlet.newItem checks before opening a new item; they stay
		// null until a reset method runs.
		items = new Record[10];
	}

	/**
	 * Create all bank items
	 */
	public boolean resetBankItems() {
		// Each of the ten slots is replaced by a new Record, dropping what it held, and gets the
		// bank entries in this order; like the other reset methods it always returns true.
		for (byte t=0; t < 10; t++) {
			items[t] = new Record(recordType);
			items[t].resetDefaults();
			items[t].addEntry(Messages.get("DefaultAddressKey"), Messages.get("DefaultValue"), Theme.CHAR_M);
			items[t].addEntry(Messages.get("DefaultBankAccountKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultBankBranchKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultBankContactKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultBankIBANKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultPhoneNoKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultBankSortCodeKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultBankSwiftKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
		}
		return true;
	}

	/**
	 * Create all contact items
	 */
	public boolean resetContactItems() {
		for (byte t=0; t < 10; t++) {
			items[t] = new Record(recordType);
			items[t].resetDefaults();
			items[t].addEntry(Messages.get("DefaultAddressKey"), Messages.get("DefaultValue"), Theme.CHAR_M);
			items[t].addEntry(Messages.get("DefaultTypeKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultPhoneNoKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultMobileKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultEMailKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
		}
		return true;
	}

	/**
	 * Create all PIN items
	 */
	public boolean resetPinItems() {
		for (byte t=0; t < 10; t++) {
			items[t] = new Record(recordType);
			items[t].resetDefaults();
			items[t].addEntry(Messages.get("DefaultTypeKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultPINKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultPhoneNoKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
		}
		return true;
	}

	/**
	 * Create all password items
	 */
	public boolean resetPasswordItems() {
		for (byte t=0; t < 10; t++) {
			items[t] = new Record(recordType);
			items[t].resetDefaults();
			items[t].addEntry(Messages.get("DefaultPasswordKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultDetailsKey"), Messages.get("DefaultValue"), Theme.CHAR_M);
		}
		return true;
	}

	/**
	 * Create all date items
	 */
	public boolean resetDateItems() {
		for (byte t=0; t < 10; t++) {
			items[t] = new Record(recordType);
			items[t].resetDefaults();
			items[t].addEntry(Messages.get("DefaultMobileKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultDateKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultDetailsKey"), Messages.get("DefaultValue"), Theme.CHAR_M);
		}
		return true;
	}

	/**
	 * Create all website items
	 */
	public boolean resetWebsiteItems() {
		for (byte t=0; t < 10; t++) {
			items[t] = new Record(recordType);
			items[t].resetDefaults();
			items[t].addEntry(Messages.get("DefaultURLKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultUsernameKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultPasswordKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
			items[t].addEntry(Messages.get("DefaultEMailKey"), Messages.get("DefaultValue"), Theme.CHAR_T);
		}
		return true;
	}

	/**
	 * Removes an item from the category.
	 */
	public boolean removeItem(int key) {
		// Indices outside the slot range are rejected before any array access.
		if (false == Theme.isInRange((byte)key, (byte)0, (byte)10)) {
			return false;
		}
		// An empty category has nothing to remove.
		if (this.count <= 0) {
			return false;
		}
		// The record deletes itself from storage, after which the slot is reset and its recordId
		// set to -1.
		RecordStore store = RecordStoreUtil.openStore(Theme.RECORD_STORE_NAME, true);
		items[key].delete(store);
		RecordStoreUtil.closeStore(store);
		items[key].resetDefaults();
		items[key].recordId = -1;
		Record removed = items[key];
		// help the GC out a little...
		System.gc();
		// decrease total count...
		this.count--;
		// Shifts later slots down by one: with key 3 and ten slots, cnt is 6 and t runs from 3 to
		// 8, so items[3] takes items[4] through items[8] taking items[9], and slot 9 then gets the
		// removed record.
		int cnt = items.length - 1 - key;
		for (int t=key; t < cnt+key; t++) {
			items[t] = items[t+1];
		}
		// the removed record, reset, is the free last slot for the next Add
		items[items.length - 1] = removed;
		return true;
	}
}
