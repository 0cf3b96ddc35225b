package app.media2;

public final class StringUtils {

    /**
     * Returns a text with the first letter of each word capitalized.
     */
    public static String capitalizeWords(String text) {
        StringBuilder innerText = new StringBuilder();
        // split(" ") keeps inner empty words, so "a  b" becomes "A  B", but trailing spaces are
        // dropped. Each word gets a leading space, and the first one is stripped at the end.
        for (String word : text.split(" ")) {
            innerText.append(" ");
            String nextWord = word;
            for (String character : word.split("")) {
                // Skips empty pieces from split(""). Only the first real character is uppercased,
                // e.g. "hello" becomes "Hello".
                if (character.isEmpty() || character.equals(" ") || character.equals("\n")) continue;
                nextWord = replaceOnce(nextWord, character, character.toUpperCase(), false);
                break;
            }
            innerText.append(nextWord);
        }
        return replaceOnce(innerText.toString(), " ", "", true);
    }

    /**
     * Removes a prefix from the start of a text as long as it matches.
     */
    public static String trimPrefix(String input, String prefix) {
        String copy = input;
        while (copy.startsWith(prefix)) {
            copy = replaceOnce(copy, prefix, "", false);
        }
        return copy;
    }

    /**
     * Replaces a value one time in a text (String)
     */
    public static String replaceOnce(String text, String search, String replace, boolean onlyOnStart) {
        // With onlyOnStart, a text starting with search has indexOf 0, so only the start is
        // replaced.
        if (onlyOnStart && !text.startsWith(search)) {
            return text;
        }

        int i = text.indexOf(search);
        return i >= 0 ? text.substring(0, i) + replace + text.substring(i + search.length()) : text;
    }

    /**
     * Removes the last occurrence of a value in a text (String)
     */
    public static String replaceLast(String text, String search) {
        int i = text.lastIndexOf(search);
        // Removes only the last occurrence; e.g. "a/b/" becomes "a/b".
        return i >= 0 ? text.substring(0, i) + "" + text.substring(i + search.length()) : text;
    }

    /**
     * Removes spaces from the end of a string.
     */
    public static String trimTrailingSpaces(String text) {
        String copy = text;
        while (copy.endsWith(" ")) {
            copy = replaceLast(copy, " ");
        }
        return copy;
    }
}
