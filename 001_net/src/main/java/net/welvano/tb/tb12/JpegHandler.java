/*
 * HTTP handler that serves a stored snippet as a JPEG. It reads the snippet id and the user from
 * the query, loads the snippet text from MySQL, renders it through JPEGMaker with "#id" as the Lua
 * source name, and writes the bytes with an image/jpeg content type.
 */
package net.welvano.tb.tb12;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import net.welvano.tb.tb11.HttpUtil;
import net.welvano.tb.tb11.MySqlUtil;

public class JpegHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = HttpUtil.parseQuery(exchange);
        // A missing or non-numeric id throws NumberFormatException before any database work.
        long snippetID = Long.parseLong(params.get("id"));
        int userID = HttpUtil.getUserID(params);
        try {
            Connection con = MySqlUtil.connectToMySQL();
            String data;
            try {
                data = MySqlUtil.loadSnippet(con, snippetID, userID);
            } finally {
                con.close();
            }

            byte[] jpegData = JPEGMaker.makeJPEG(data, "#"+snippetID);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            // The exact body length is known from the byte array, so it is sent as the fixed
            // content length.
            exchange.sendResponseHeaders(200, jpegData.length);
            OutputStream os = exchange.getResponseBody();
            os.write(jpegData);
            os.close();
        } catch (SQLException e) {
            e.printStackTrace();
            // Wrapped in an IOException to fit the handle signature.
            throw new IOException(e);
        }
    }
}
