package MelleZa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

// Class: Record
// A record is a structure to hold
// a set of RecordEntry(s) causing a set of
// information to be linked together to clarify
// belonging
public class Record {

  // Variable: type
  // Used to store the record's type
  public byte type;

  // Variable: count
  // Used to store the record entry count
  public byte count;

  // Variable: name
  // Local file name
  public String name;

  // Variable: recordId
  // Store the record id
  public int recordId;

  // Variable: dirty
  // Used to mark the the struct as edited, thus
  // showing that a record should be written
  public boolean dirty;

  //======================================
  // FUNCTIONS
  //======================================

  // c'tor
  // sets data and allocates necessary data
  public Record(byte type) {
    // Slots stay null until addEntry fills them; load reads into existing entries, so they must be
    // added first.
    entries = new RecordEntry[10];
    dirty = false;
    count = 0;
    this.type = type;
    recordId = -1;
  }

  // Function: void AddEntry(String title, String initial, byte entryType)
  // Adds a new entry to the record
  public void addEntry(String title, String initial, byte entryType)
  {
    // Entries past the tenth are ignored without notice.
    if (count < 10)
    {
      entries[count] = new RecordEntry();
      entries[count].title = title;
      entries[count].type = entryType;
      // The index advances only after all three fields of the new entry are set.
      entries[count++].text = initial;
    }
  }

  // Function: delete(RecordStore db)
  // Deletes this record from the record store
  public boolean delete(RecordStore store) {
    if (recordId >= 0) {
      // Cleared even when the store rejects the deletion; recordId keeps its value.
      dirty = false;
      return RecordStoreUtil.deleteRecord(store, recordId);
    }
    return false;
  }

  // Function: writeTo(DataOutputStream output)
  // Writes the current record to the given output
  // stream
  private boolean writeTo(DataOutputStream output)
  {
    byte index = 0;
    boolean success = true;

    // Layout: type byte, UTF name, then the entries in order; no count is written, so load reads
    // entries until the stream is empty.
    try {
      // Write type
      output.writeByte(type);

      // Write name
      output.writeUTF(name);

      // Write all entries
      for (index = 0; index < count &&
        true == success; index++)
      {
        // Write information
        success = entries[index].write(output);
      }

      // Flush the output
      output.flush();
    } catch (IOException e)
    {
      success = false;
    }
    return success;
  }

  // Function: load(byte[] data, int length, int nr)
  // Loads a record from a buffer and sets the record
  // id to [nr]
  public boolean load(byte[] buffer, int length, int nr) {

    // Prepare input stream
    ByteArrayInputStream bais = new ByteArrayInputStream(buffer, 0, length);
    // The buffer must already hold plain bytes in the layout writeTo produces.
    DataInputStream input = new DataInputStream(bais);
    // Set before parsing, so the id is kept even when reading fails.
    recordId = nr;

    // Try reading
    try {
      // Read type first
      type = input.readByte();

      // Read name on second read
      name = input.readUTF();

      // Prepare counting
      count = 0;

      // Now try reading the entries
      while (input.available() > 0)
      {
        // Read this entry; a failed read ends the loop and keeps the entries read before it
        if (false == entries[count].read(input)) {
          break;
        }
        count++;
      }
    } catch (IOException e)
    {
    }

    // Close input
    try {
      input.close();
    } catch (IOException e)
    {
    }
    input = null;
    bais = null;

    // Perform gc
    System.gc();

    // Always report success
    return true;
  }

  // Function: resetDefaults()
  // resets the defaults
  public void resetDefaults() {
    byte index;
    name = Messages.get("DefaultValue");
    for (index = 0; index < count; index++) {
      entries[index].text = Messages.get("DefaultValue");
    }
    dirty = false;
  }

  // Function: store(RecordStore db)
  // Writes the record to the given record store
  public boolean store(RecordStore db) {

    // Init streams
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(baos);
    byte[] buffer = null;
    boolean success = true;
    int crLength = 0;

    // Write data
    success = writeTo(output);

    // Encrypt buffer
    if (true == success) {
      buffer = new byte[baos.size() * 2];
      // Only the padded, encrypted bytes reach the store; crLength stays 0 when serialization
      // fails.
      crLength = Theme.crypto.encrypt(baos.toByteArray(), baos.size(), buffer);
    }

    // Now write the record
    if (recordId >= 0) {
      // Overwrite the existing record
      if (RecordStoreUtil.writeRecord(db, recordId, buffer, 0, crLength) < 0) {
        success = false;
      }
    } else {
      // Store entry and retrieve returned int
      recordId = RecordStoreUtil.addRecord(db, buffer, 0, crLength);
    }

    // Clean up
    try {
      output.close();
    } catch (IOException e) {}
    output = null;
    baos = null;
    buffer = null;

    // Run GC
    System.gc();
    if (recordId < 0 || false == success) {
      return false;
    }

    // Return final result
    return true;
  }

  // Variable: entries
  // Stores all entries entered in this record
  public RecordEntry entries[];
}
