// Stand-in for the company's query service and for the registration service, which can't be had
// here: JDK's HTTP server on 127.0.0.1 (a free port) over an in-memory H2 database seeded from
// seed.sql. It runs each SQL statement it is sent, binds the sent values as parameters, answers
// <rows><row><COLUMN>text</COLUMN>...</row></rows> (a NULL column as empty text; a statement without
// rows answers one row <response>OK</response>; an SQL error answers 500), and keeps POSTed
// files in its uploads folder, under the company when one is named.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.tools.RunScript;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class QueryServer implements AutoCloseable {

    private static final String OK = "<rows><row><response>OK</response></row></rows>";
    private static final AtomicInteger DATABASES = new AtomicInteger();

    private final HttpServer server;
    private final Connection db;
    private final File uploads;

    public QueryServer(File uploads) throws Exception {
        this.uploads = uploads;
        db = DriverManager.getConnection("jdbc:h2:mem:standin" + DATABASES.incrementAndGet());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        try (InputStream seed = QueryServer.class.getResourceAsStream("seed.sql")) {
            String script = new String(seed.readAllBytes(), StandardCharsets.UTF_8).replace("${QUERYURL}", queryUrl());
            RunScript.execute(db, new StringReader(script));
        }
    }

    /** The query address, as the registration service and PDAURL give it. */
    public String queryUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wwwroot/android/midweigh/query.php?query=";
    }

    public Connection db() {
        return db;
    }

    public File uploads() {
        return uploads;
    }

    @Override
    public void close() throws SQLException {
        server.stop(0);
        db.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, List<String>> query = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                List<String> company = query.get("company");
                File folder = company == null ? uploads : new File(uploads, new File(company.get(0)).getName());
                folder.mkdirs();
                File file = new File(folder, new File(query.get("file").get(0)).getName());
                Files.copy(exchange.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                body = OK;
            } else {
                body = run(query.get("query").get(0), query.getOrDefault("param", new ArrayList<>()));
            }
        } catch (SQLException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String run(String sql, List<String> params) throws SQLException {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                statement.setString(i + 1, params.get(i));
            }
            if (!statement.execute()) {
                return OK;
            }
            StringBuilder xml = new StringBuilder("<rows>");
            ResultSet rows = statement.getResultSet();
            ResultSetMetaData columns = rows.getMetaData();
            while (rows.next()) {
                xml.append("<row>");
                for (int c = 1; c <= columns.getColumnCount(); c++) {
                    String value = rows.getString(c);
                    String name = columns.getColumnLabel(c);
                    xml.append('<').append(name).append('>').append(value == null ? "" : escape(value)).append("</").append(name).append('>');
                }
                xml.append("</row>");
            }
            return xml.append("</rows>").toString();
        }
    }

    private static Map<String, List<String>> parse(String rawQuery) {
        Map<String, List<String>> values = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
