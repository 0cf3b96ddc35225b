/*
 * Writer for strings and booleans; each call returns a writer so writes can chain.
 */
package json.writer;

import java.io.IOException;

public interface JsonPrimitiveWriter {
  JsonPrimitiveWriter writeString(String value) throws IOException;

  JsonPrimitiveWriter writeBoolean(boolean boolValue) throws IOException;
}
