package app.message;

/*
 * Stand-in for the datatransport metrics messages (ClientMetrics and its parts in newer
 * transport-runtime releases than the one this build uses) that the library half of
 * app.player.ResultMapper encodes. The code only casts to it.
 */
public interface EncodableMessage {
}
