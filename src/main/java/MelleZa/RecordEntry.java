package MelleZa;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Single record item.
 */
public class RecordEntry {

	public byte type;
	public String title;
	public String text;

	/**
	 * Creates the entry item
	 */
	public RecordEntry() {
		title = "";
		text = "";
		type = 0;
	}

	/**
	 * Read entry from stream
	 */
	public boolean read(DataInputStream dis) {
		try {
			type = dis.readByte();
			title = dis.readUTF();
			text = dis.readUTF();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Write entry to stream
	 */
	public boolean write(DataOutputStream dos) {
		try {
			dos.writeByte(type);
			dos.writeUTF(title);
			dos.writeUTF(text);
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
