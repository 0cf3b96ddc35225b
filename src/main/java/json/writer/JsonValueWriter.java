/*
 * Writer for objects, ints and longs, each keyed by a Firebase encoders FieldDescriptor; every
 * method returns a writer so calls can chain.
 */
package json.writer;

import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

public interface JsonValueWriter {
  JsonValueWriter writeObject(FieldDescriptor field, Object value) throws IOException;

  JsonValueWriter writeInt(FieldDescriptor field, int value) throws IOException;

  JsonValueWriter writeLong(FieldDescriptor field, long value) throws IOException;
}
