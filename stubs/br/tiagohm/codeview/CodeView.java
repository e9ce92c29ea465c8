/*
 * Stand-in for the CodeView library (no registry serves it): a WebView that shows source code.
 * The setters collect the settings and apply() shows the code with them: escaped as HTML, one
 * line a row, numbered from the start number, in the theme's colours and the given font size,
 * wrapped or not, with zoom on or off. It does no syntax highlighting.
 */
package br.tiagohm.codeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CodeView extends WebView {
    private Theme theme = Theme.AGATE;
    private Language language = Language.CPP;
    private String code = "";
    private boolean wrapLine;
    private float fontSize = 14f;
    private boolean zoomEnabled;
    private boolean showLineNumber;
    private int startLineNumber = 1;

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeView setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public CodeView setCode(String code) {
        this.code = code;
        return this;
    }

    public CodeView setLanguage(Language language) {
        this.language = language;
        return this;
    }

    public CodeView setWrapLine(boolean wrapLine) {
        this.wrapLine = wrapLine;
        return this;
    }

    public CodeView setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public CodeView setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public CodeView setShowLineNumber(boolean showLineNumber) {
        this.showLineNumber = showLineNumber;
        return this;
    }

    public CodeView setStartLineNumber(int startLineNumber) {
        this.startLineNumber = startLineNumber;
        return this;
    }

    public void apply() {
        WebSettings settings = getSettings();
        settings.setSupportZoom(zoomEnabled);
        settings.setBuiltInZoomControls(zoomEnabled);
        settings.setDisplayZoomControls(false);

        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>")
                .append("body{margin:0;padding:8px;background:").append(theme.background)
                .append(";color:").append(theme.foreground)
                .append(";font-family:monospace;font-size:").append(fontSize).append("px}")
                .append("table{border-collapse:collapse}")
                .append("td{height:1.3em;vertical-align:top;white-space:").append(wrapLine ? "pre-wrap" : "pre").append("}")
                .append("td.line{color:").append(theme.lineNumber).append(";text-align:right;padding-right:12px}")
                .append("</style></head><body><table class=\"").append(language.name).append("\">");
        String[] lines = code.split("\n", -1);
        // A closing newline ends the last line; it does not start another.
        int count = code.endsWith("\n") ? lines.length - 1 : lines.length;
        for (int i = 0; i < count; i++) {
            html.append("<tr>");
            if (showLineNumber) {
                html.append("<td class=\"line\">").append(startLineNumber + i).append("</td>");
            }
            html.append("<td>").append(TextUtils.htmlEncode(lines[i])).append("</td></tr>");
        }
        html.append("</table></body></html>");
        loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }
}
