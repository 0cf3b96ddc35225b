/*
 * Adapts a translated text to the shape of its source and checks that it kept the source's
 * structure. format trims spaces the source lacks and copies the source's casing. It also
 * normalizes ellipses, spacing after sentence ends and a line-break marker, then recapitalizes
 * lines. Finally it compares counts of line breaks and brackets between source and result, after
 * FullWidthNormalizer maps full-width punctuation to ASCII, and a shortfall raises an exception
 * that TranslationDialog logs per key. entries holds the source texts that clipboard blocks are
 * matched against by position.
 */
package app.translate;

import java.util.ArrayList;
import java.util.List;

public final class TranslationFormatter {
    public final List<TranslationEntry> entries;

    /**
     * Mapping full-width quotes, brackets and punctuation to ASCII lets a translation that uses
     * full-width forms pass the count checks.
     */
    public static final class FullWidthNormalizer {
        public static String normalizeFullWidth(String str) {
            return str.replace("＇", "'").replace("＂", "\"").replace("｛", "{").replace("｝", "}").replace("［", "[").replace("］", "]").replace("（", "(").replace("）", ")").replace("＜", "<").replace("＞", ">").replace("！", "!").replace("：", ":");
        }
    }

    public static final class IndentHelper {
        public static String indent(String str) {
            // Each missing element is prefixed with three spaces to build the list in the
            // exception message.
            return "   ".concat(str);
        }
    }

    public TranslationFormatter(ArrayList arrayList) {
        this.entries = arrayList;
    }

    public static String format(String source, String translated) throws Exception {
        // Leading spaces are stripped only when the source has none, and trailing ones likewise,
        // so padding that the source itself has is kept.
        if (!source.startsWith(" ")) {
            while (translated.startsWith(" ")) {
                translated = DocumentItem.replaceText(translated, " ", "", true);
            }
        }
        if (!source.endsWith(" ")) {
            while (translated.endsWith(" ")) {
                translated = DocumentItem.removeSuffix(translated, " ");
            }
        }
        // A source counts as all caps or all lowercase only if it has cased letters, which the
        // upper-versus-lower test detects. "OK" forces uppercase, while "123" changes nothing.
        if (!source.toUpperCase().equals(source.toLowerCase()) && source.equals(source.toUpperCase())) {
            translated = translated.toUpperCase();
        }
        if (!source.toUpperCase().equals(source.toLowerCase()) && source.equals(source.toLowerCase())) {
            translated = translated.toLowerCase();
        }
        String adjusted = translated;
        // Title case is copied only for sources with more than one space, such as a three-word
        // title. Two-word sources are left to the capitalization step below.
        if (DocumentItem.countOccurrences(source, " ") > 1 && !source.toUpperCase().equals(source.toLowerCase()) && source.equals(DocumentItem.toTitleCase(source))) {
            adjusted = DocumentItem.toTitleCase(translated);
        }
        if (DocumentItem.startsWithUpperCase(source)) {
            adjusted = DocumentItem.capitalize(adjusted);
        }
        // When the source equals DocumentItem.capitalize of its own lowercase form, the result is
        // lowercased and passed through the same call. The replacements then turn "..." into "…",
        // split "<>" and collapse a double space after a period, "!" or "?" in one pass.
        String escaped = DocumentItem.normalizeBefore((source.equals(DocumentItem.capitalize(source.toLowerCase())) ? DocumentItem.capitalize(adjusted.toLowerCase()) : adjusted)
                .replace("...", "…").replace("<>", "< >").replace(".  ", ". ").replace("!  ", "! ")
                .replace("?  ", "? "), "\\");
        int index = 0;
        String dotsNormalized = DocumentItem.normalizeAfter(escaped, "...");
        String result = DocumentItem.normalizeAfter(dotsNormalized, "…");
        // The "(ᴎ)" marker, in ASCII or full-width parentheses, ends up as a line break.
        if (result.contains("ᴎ")) {
            result = DocumentItem.normalizeBefore(DocumentItem.normalizeAfter(DocumentItem.normalizeBefore(DocumentItem.normalizeAfter(result, "ᴎ"), "ᴎ").replace("（ᴎ）", "(ᴎ)"), "(ᴎ)"), "(ᴎ)").replace("(ᴎ)", "\n");
        }
        if (result.contains("\n")) {
            String[] sourceLines = source.split("\n");
            String[] resultLines = result.split("\n");
            // Lines are recapitalized only when source and result have the same line count. Each
            // pattern includes the preceding line break, so the first line is untouched here, and
            // every occurrence of a matching line that follows a break changes.
            if (sourceLines.length == resultLines.length) {
                while (index < sourceLines.length) {
                    if (!DocumentItem.isBlank(sourceLines[index]) && DocumentItem.startsWithUpperCase(sourceLines[index])) {
                        result = result.replace("\n" + resultLines[index], "\n" + DocumentItem.capitalize(resultLines[index]));
                    }
                    index++;
                }
            }
        }
        String normalizedSource = FullWidthNormalizer.normalizeFullWidth(source);
        String normalizedResult = FullWidthNormalizer.normalizeFullWidth(result);
        String missing = "";
        // Only shortfalls fail: a result with fewer line breaks or brackets than the source is
        // rejected, and extra ones are accepted. For example, source "Open (file)" with result
        // "Ouvrir fichier" throws "Missing elements:   (   )".
        if (DocumentItem.countOccurrences(normalizedSource, "\n") - DocumentItem.countOccurrences(normalizedResult, "\n") > 0) {
            missing = "" + IndentHelper.indent("Enter key");
        }
        if (DocumentItem.countOccurrences(normalizedSource, "[") - DocumentItem.countOccurrences(normalizedResult, "[") > 0) {
            missing = new StringBuilder(missing).append(IndentHelper.indent("[")).toString();
        }
        if (DocumentItem.countOccurrences(normalizedSource, "]") - DocumentItem.countOccurrences(normalizedResult, "]") > 0) {
            missing = new StringBuilder(missing).append(IndentHelper.indent("]")).toString();
        }
        if (DocumentItem.countOccurrences(normalizedSource, "(") - DocumentItem.countOccurrences(normalizedResult, "(") > 0) {
            missing = new StringBuilder(missing).append(IndentHelper.indent("(")).toString();
        }
        if (DocumentItem.countOccurrences(normalizedSource, ")") - DocumentItem.countOccurrences(normalizedResult, ")") > 0) {
            missing = new StringBuilder(missing).append(IndentHelper.indent(")")).toString();
        }
        if (DocumentItem.countOccurrences(normalizedSource, "<") - DocumentItem.countOccurrences(normalizedResult, "<") > 0) {
            missing = new StringBuilder(missing).append(IndentHelper.indent("<")).toString();
        }
        if (DocumentItem.countOccurrences(normalizedSource, ">") - DocumentItem.countOccurrences(normalizedResult, ">") > 0) {
            missing = new StringBuilder(missing).append(IndentHelper.indent(">")).toString();
        }
        if (missing.isEmpty()) {
            return result;
        }
        throw new Exception("Missing elements:".concat(missing));
    }
}
