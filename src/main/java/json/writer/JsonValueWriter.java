package json.writer;

import java.io.IOException;

public interface JsonValueWriter {
  /**
   * Each call returns a writer, so several fields chain in one expression.
   */
  JsonValueWriter writeObject(FieldKey field, Object value) throws IOException;

  JsonValueWriter writeInt(FieldKey field, int value) throws IOException;

  JsonValueWriter writeLong(FieldKey field, long value) throws IOException;
}
