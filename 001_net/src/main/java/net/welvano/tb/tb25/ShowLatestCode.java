/*
 * Connects to the local Text2GUI service, prints the descriptions of up to ten latest code
 * entries, and disconnects in finally even when the request throws.
 */
package net.welvano.tb.tb25;

import java.util.List;

public class ShowLatestCode {

    public static void main(String[] args) {
        T2GClient client = T2GUtil.connectToLocal();
        try {
            System.out.println("Latest code:\n");
            List<T2GAPI.Code> list = client.latestCode(10);
            for (T2GAPI.Code code : list)
                System.out.println("  " + code.desc);
        } finally {
            client.disconnect();
        }
    }

}
