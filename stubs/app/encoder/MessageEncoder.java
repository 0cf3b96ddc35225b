package app.encoder;

import java.io.IOException;
import java.io.OutputStream;

/*
 * Stand-in for the datatransport protobuf message encoder (ProtobufEncoder, firebase-encoders-proto,
 * which this build does not carry) that the library half of app.player.ResultMapper writes a
 * message with. Only the member that code calls is declared.
 */
public interface MessageEncoder {

    void encode(Object message, OutputStream stream) throws IOException;
}
