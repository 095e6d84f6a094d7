/*
 * Sends SQL to the query server by HTTP GET and parses the XML reply into a DOM Document, POSTs
 * files to the same server, and exposes the local DBHandler. The server address comes from the
 * ParamsTable held by Parameters, so Parameters.loadConfig must have run first, or query returns
 * null and post returns false. get appends the URL-encoded SQL and each parameter to the address
 * and turns a timeout into a one-row response document. getList flattens row elements into maps,
 * which queryStatus and getTerms then read.
 */
package com.jaltavo.handlers;

import android.content.Context;

import com.jaltavo.configuration.Parameters;
import com.jaltavo.tables.ParamsTable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's two stores: the local SQLite database (sqlite()) and the company's query server,
 * reached at the address Parameters holds. The server answers XML rows,
 * <rows><row><COLUMN>text</COLUMN>...</row></rows>, and takes uploads as POSTed file bytes.
 */
public class DBManager {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Parsed in place of a server reply when a timeout occurs, so callers get an ordinary one-row
     * document.
     */
    private static final String TIMEOUT_ROW = "<rows><row><response>Connection Timeout</response></row></rows>";

    private final Context context;
    private final DBHandler sqlite;

    public DBManager(Context context) {
        this.context = context;
        this.sqlite = new DBHandler(context);
    }

    public DBHandler sqlite() {
        return sqlite;
    }

    /**
     * Runs sql on the query server; params are bound by the server to its ? marks in order. A
     * timeout answers one row whose response is "Connection Timeout"; any other failure, null.
     */
    public Document query(String sql, String... params) {
        ParamsTable config = Parameters.getConfig();
        if (config == null) {
            return null;
        }
        // The param value is appended directly after the engine path, and the encoded SQL directly
        // after it, with no separator added in between.
        return get(serverAddress(config) + config.getParam(), sql, params);
    }

    /**
     * Runs sql on the registration service at url.
     */
    public Document getSerialNo(String sql, String url) {
        // Unlike query, the url is used exactly as given, with the encoded SQL appended straight
        // after it.
        return get(url, sql);
    }

    public ArrayList<HashMap<String, String>> getList(Document doc) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Rows are found anywhere in the document by tag name. Each child element of a row becomes
        // one key with its text as the value, and a repeated tag keeps only its last value.
        NodeList rows = doc.getElementsByTagName("row");
        for (int r = 0; r < rows.getLength(); r++) {
            HashMap<String, String> map = new HashMap<>();
            for (Node col = rows.item(r).getFirstChild(); col != null; col = col.getNextSibling()) {
                // This skips the text nodes, such as whitespace, that lie between the column
                // elements.
                if (col.getNodeType() == Node.ELEMENT_NODE) {
                    map.put(col.getNodeName(), col.getTextContent());
                }
            }
            list.add(map);
        }
        return list;
    }

    /**
     * True when the server says the statement ran.
     */
    public boolean queryStatus(Document doc) {
        if (doc == null) {
            return false;
        }
        ArrayList<HashMap<String, String>> list = getList(doc);
        // Anything other than exactly one row whose response is OK gives false, including the
        // timeout row and an empty result.
        return list.size() == 1 && "OK".equals(list.get(0).get("response"));
    }

    public int parseInt(String value) {
        try {
            // Null, blank or non-numeric text all give 0, so a failure looks the same as a real
            // zero.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public double parseDouble(String value) {
        try {
            // Works like parseInt: null, blank or non-numeric text gives 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * TERMS of the server's SETUP row; throws when the server gives none.
     */
    public String getTerms() throws IOException {
        Document doc = query("SELECT TERMS FROM SETUP");
        if (doc != null) {
            for (HashMap<String, String> row : getList(doc)) {
                // The first row that has a TERMS element wins, even when its text is empty.
                if (row.containsKey("TERMS")) {
                    return row.get("TERMS");
                }
            }
        }
        throw new IOException("No terms from the server");
    }

    /**
     * Sends the file at path to the server under name.
     */
    public boolean uploadFile(String path, String name) {
        // The name goes URL-encoded in the query string, and the file's bytes form the request
        // body.
        return post(new File(path), "file=" + encode(name));
    }

    /**
     * Sends the settings file at path, or every file of the folder path names under the app's
     * external files folder, filed under company.
     */
    public boolean uploadSettings(String path, String company) {
        File file = new File(path);
        // A path that is not an existing file is tried again relative to the external files
        // folder.
        if (!file.isFile()) {
            file = new File(context.getExternalFilesDir(null), path);
        }
        // listFiles returns null when the folder cannot be listed, and that makes the result
        // false.
        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
        boolean sent = files != null;
        // The loop stops at the first failed upload, and subfolders are skipped.
        for (int i = 0; sent && i < files.length; i++) {
            if (files[i].isFile()) {
                sent = post(files[i], "file=" + encode(files[i].getName()) + "&company=" + encode(company));
            }
        }
        return sent;
    }

    private Document get(String address, String sql, String... params) {
        try {
            // The SQL is appended right after the address, then each parameter under a repeated
            // param key, all URL-encoded.
            StringBuilder url = new StringBuilder(address).append(encode(sql));
            for (String param : params) {
                url.append("&param=").append(encode(param));
            }
            HttpURLConnection con = open(url.toString());
            try (InputStream in = con.getInputStream()) {
                // The body is parsed while the connection is open, and disconnect runs even when
                // parsing fails.
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                con.disconnect();
            }
        } catch (SocketTimeoutException e) {
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(TIMEOUT_ROW.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception ex) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean post(File file, String query) {
        ParamsTable config = Parameters.getConfig();
        if (config == null) {
            return false;
        }
        try {
            // Uploads go to the engine path without the config's param value.
            HttpURLConnection con = open(serverAddress(config) + "?" + query);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            try (InputStream in = new FileInputStream(file); OutputStream out = con.getOutputStream()) {
                byte[] buffer = new byte[8192];
                // Copies the file in 8 KB chunks until read returns -1 at end of file.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            // Only status 200 counts as success, and reading the status code also completes the
            // request.
            boolean ok = con.getResponseCode() == HttpURLConnection.HTTP_OK;
            con.disconnect();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String serverAddress(ParamsTable config) {
        // Joins the parts as server:port/engine. No scheme is added here, so the server value must
        // already include one.
        return config.getServer() + ":" + config.getPort() + "/" + config.getEngine();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        return con;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the checked exception is
            // wrapped rather than declared.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
