/*
 * Answers an HTTP request by running the command and input from its query string through a
 * ServerConnection that is given see-all rights for the query's user ID. With debug set, the reply
 * is the JSON form of the DebugOutput, with table expansion as the query asks. Otherwise the reply
 * is the plain text that RunCmd returns.
 */
package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

import net.welvano.tb.remote.DebugCmd;
import net.welvano.tb.remote.DebugOutput;
import net.welvano.tb.remote.RunCmd;
import net.welvano.tb.remote.ServerConnection;

public class CalcHandler implements HttpHandler {

  @Override
  public void handle(HttpExchange exchange) throws IOException {

    Map<String, String> params = HttpUtil.parseQuery(exchange);
    String input = params.get("input");
    String cmd = params.get("cmd");
    boolean debug = paramIsTrue(params.get("debug"));
    boolean expandTables = paramIsTrue(params.get("expandTables"));
    int userID = HttpUtil.getUserID(params);

    ServerConnection serverConnection = new ServerConnection();
    serverConnection.enableSeeAll(userID);

    if (debug) {
      DebugOutput deb = DebugCmd.debugCmd(cmd, input, serverConnection);
      deb.setExpandTables(expandTables);
      HttpUtil.sendTextPlain(exchange,
                             deb.toJSON().toString());
    } else {
      HttpUtil.sendTextPlain(exchange,
                             RunCmd.runCmd(cmd, input, serverConnection));
    }
  }

  /**
   * Any value except null, "false" or "0" counts as true, so "yes" or "1" switches a flag on and
   * an absent parameter leaves it off.
   */
  public static boolean paramIsTrue(String param) {
    return param != null
        && !param.equals("false")
        && !param.equals("0");
  }
}
