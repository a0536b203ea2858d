package app.text;

public class TextSearch extends TextSearchBase {
    /** Bit 2 of flags ignores startIndex and searches from the beginning. */
    public static int indexOfChar(String str, char ch, int startIndex, int flags) {
        int resolvedStart = (flags & 2) != 0 ? 0 : startIndex;
        // A negative start searches from 0. A start past the end returns -1.
        return str.indexOf(ch, resolvedStart);
    }
}
