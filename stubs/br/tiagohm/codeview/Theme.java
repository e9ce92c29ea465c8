/*
 * Stand-in for the CodeView library's colour themes (no registry serves it): the colours that
 * CodeView.apply() shows the code in.
 */
package br.tiagohm.codeview;

public enum Theme {
    AGATE("#333333", "#FFFFFF", "#A0A0A0");

    final String background;
    final String foreground;
    final String lineNumber;

    Theme(String background, String foreground, String lineNumber) {
        this.background = background;
        this.foreground = foreground;
        this.lineNumber = lineNumber;
    }
}
