package app.payload;

/*
 * Stand-in for a library's event payload (a library internal that R8 merged into the app's
 * DelayedAction, whose merged branch hands one to a Dispatcher). That branch only passes it on,
 * so the type has no members.
 */
public interface Payload {
}
