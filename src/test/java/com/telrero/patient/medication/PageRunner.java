package com.telrero.patient.medication;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs a page's script in Rhino, as the WebView would run it (Robolectric's WebView runs none): a small
 * document (elements by id with textContent, innerHTML and style), location, XMLHttpRequest over real
 * HTTP, and window.mtNative answered by the bridge object that the screen gave its WebView.
 */
public final class PageRunner implements AutoCloseable {

    private static final String SHIM = ""
            + "var window = this;\n"
            + "var location = {hash: HASH, pathname: PATH, replaced: null,"
            + " replace: function (u) { this.replaced = String(u); }};\n"
            + "var document = {title: '', els: {}, getElementById: function (id) {"
            + " var e = this.els[id]; if (!e) { e = this.els[id] = {id: id, style: {}, textContent: '', innerHTML: ''}; }"
            + " return e; }};\n"
            + "var mtNative = {call: function (name, data) { var r = bridgeObject.call(String(name), String(data));"
            + " return r == null ? null : String(r); }};\n"
            + "function XMLHttpRequest() { this.headers = {}; this.status = 0; this.responseText = ''; }\n"
            + "XMLHttpRequest.prototype.open = function (m, u) { this.method = String(m); this.url = String(u); };\n"
            + "XMLHttpRequest.prototype.setRequestHeader = function (k, v) { this.headers[k] = String(v); };\n"
            + "XMLHttpRequest.prototype.send = function () { var n = [], v = [];"
            + " for (var k in this.headers) { n.push(k); v.push(this.headers[k]); }"
            + " var r = http.fetch(this.method, this.url, n.join('\\n'), v.join('\\n'));"
            + " this.status = Number(r[0]); this.responseText = String(r[1]);"
            + " if (this.status > 0) { if (this.onload) this.onload(); } else if (this.onerror) { this.onerror(); } };\n";

    private final Context cx;
    private final Scriptable scope;

    /** Loads the page (runs its scripts) at the path and hash, with the bridge as window.mtNative. */
    PageRunner(String html, String path, String hash, Object bridge) {
        cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        scope = cx.initStandardObjects();
        ScriptableObject.putProperty(scope, "bridgeObject", Context.javaToJS(bridge, scope));
        ScriptableObject.putProperty(scope, "http", Context.javaToJS(new Http(), scope));
        cx.evaluateString(scope, SHIM.replace("HASH", quote(hash)).replace("PATH", quote(path)), "shim", 1, null);
        // every script of the page, in order
        for (int start = html.indexOf("<script>"); start >= 0; start = html.indexOf("<script>", start + 1)) {
            int end = html.indexOf("</script>", start);
            cx.evaluateString(scope, html.substring(start + "<script>".length(), end), "page", 1, null);
        }
    }

    /** Runs a javascript: URL that the screen loaded (or any script) in the page. */
    Object run(String script) {
        if (script.startsWith("javascript:")) {
            script = script.substring("javascript:".length());
        }
        return Context.jsToJava(cx.evaluateString(scope, script, "call", 1, null), Object.class);
    }

    String eval(String expression) {
        return String.valueOf(run(expression));
    }

    /** A property of the element with the id (textContent, innerHTML, style.display ...). */
    String element(String id, String property) {
        return eval("String(document.getElementById('" + id + "')." + property + ")");
    }

    @Override
    public void close() {
        Context.exit();
    }

    private static String quote(String s) {
        return s == null ? "''" : "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /** Java side of the XMLHttpRequest stand-in. */
    public static final class Http {
        public Object[] fetch(String method, String url, String names, String values) {
            try {
                return get(method, url, names.isEmpty() ? new String[0] : names.split("\n"),
                        values.isEmpty() ? new String[0] : values.split("\n", -1));
            } catch (Exception e) {
                return new Object[]{0, String.valueOf(e)};
            }
        }
    }

    /** A plain HTTP request; returns {status, body}. */
    static Object[] get(String method, String url, String[] names, String[] values) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        for (int i = 0; i < names.length; i++) {
            c.setRequestProperty(names[i], i < values.length ? values[i] : "");
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new Object[]{status, new String(out.toByteArray(), StandardCharsets.UTF_8)};
        }
    }
}
