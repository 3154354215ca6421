// Stand-in for Minecraft's client Font (not the real library): every character is 5 pixels wide, lines are 9 high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Stand-in: the width of every character. */
    public static final int CHAR_WIDTH = 5;

    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** Wraps at spaces into lines no wider than width; a word longer than a line is broken. */
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (m_92895_(joined) <= width) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(FormattedCharSequence.of(line));
                }
                line = word;
                while (m_92895_(line) > width) {
                    String head = m_92834_(line, width);
                    if (head.isEmpty()) {
                        head = line.substring(0, 1);
                    }
                    lines.add(FormattedCharSequence.of(head));
                    line = line.substring(head.length());
                }
            }
            lines.add(FormattedCharSequence.of(line));
        }
        return lines;
    }

    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width) / CHAR_WIDTH));
    }
}
