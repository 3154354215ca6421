// Stand-in for Minecraft's FormattedCharSequence (not the real library): one line of plain text as Font.m_92923_ wraps it.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** Stand-in: the characters of this line. */
    String text();

    /** Stand-in: a line holding the given text. */
    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
