package results;

/*
 * Stand-in for an ad-library internal type (the ad library is not served here) that the kind-1
 * constructor of app.hash.HashManager stores. No member of it is used, and nothing in the app
 * creates one.
 */
public class ResultHolder {
}
