package app.encoders;

import app.encoder.MessageEncoder;

/*
 * Stand-in for the datatransport holder of its generated protobuf encoder (ProtoEncoderDoNotUse in
 * newer transport-runtime releases than the one this build uses). This build has no protobuf
 * encoder, so nothing is registered here: the field stays empty until a caller sets one, and the
 * library half of app.player.ResultMapper that reads it is never run by the app.
 */
public final class Encoders {

    public static MessageEncoder messageEncoder;
}
