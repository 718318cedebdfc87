/*
 * Runs a greeting bot that polls chat presences through an S263 generator. For each newly seen
 * user it logs a UserEnter event in two databases and proposes a "hello" line. An authorization
 * stage then issues a GreenLight or RedLight for that line, and an execution stage posts green-lit
 * lines to the chat. Flags in the bot-master database make repeated stage calls on the same record
 * do nothing. The constructor itself runs 100 iterations, each refreshing presence and then
 * stepping twice with 5 seconds between steps.
 */
package net.welvano.tb.tb23;

import cytaren.util.MultiCoreUtil;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class HelloBot {

    final DatabaseClient dbUserEnterExit;
    final DatabaseClient dbBotMaster;
    private final UserChatClient userChat;
    private final String myName = "hellobot";
    
    public HelloBot() {
        dbUserEnterExit = FloraUtil.connectToCentral("userEnterExit", "HelloBot");
        dbBotMaster = FloraUtil.connectToCentral("ucbotmaster", "HelloBot");
        
        // Takes userChat from the RealInputEnv, so presence pings, posts and user-list polling
        // share one client.
        S263_UserEnterExitEventGenerator.RealInputEnv env = new S263_UserEnterExitEventGenerator.RealInputEnv();
        this.userChat = env.userChat;
        S263_UserEnterExitEventGenerator.OutputEnv outputEnv = new S263_UserEnterExitEventGenerator.OutputEnv() {
            public void fireNewUserEvent(String user) {
                try {
                    String event = dbUserEnterExit.add("UserEnter", user);
                    // One timestamp string is reused, so both databases record the same time for
                    // this arrival.
                    String time = "" + System.currentTimeMillis();
                    dbUserEnterExit.setPointer(event, "time", time);
                    
                    event = dbBotMaster.add("UserEnter", user);
                    dbBotMaster.setPointer(event, "time", time);
                    // The proposal points back at the bot-master event through "inResponseTo",
                    // which authorizationStage follows to look for earlier replies.
                    String lineProposal = dbBotMaster.add("LineProposal", "hello, " + user + " :-)", "inResponseTo", event);
                    
                    String light = authorizationStage(lineProposal);
                    // this is here to test that the authorization stage always only once does anything for a
                    // particular proposal (regardless whether it was a "GreenLight" or "RedLight"):
                    if (authorizationStage(lineProposal) != null) {
                        throw new RuntimeException("error - stage not repeatable");
                    }
                    if (light != null) {
                        // The second call stops at the "in execution" check, so the line is posted
                        // once. A RedLight is skipped by the type check.
                        executionStage(light);
                        executionStage(light);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                
            }
            public void fireUserGoneEvent(String user) {
                String id = dbUserEnterExit.add("UserExit", user);
                dbUserEnterExit.setPointer(id, "time", "" + System.currentTimeMillis());
            }
        }; 
        S263_UserEnterExitEventGenerator s263 = new S263_UserEnterExitEventGenerator(env, outputEnv);
        s263.delay = 5000;
        
        for (int iter = 0; iter < 100; iter++) {
            try {
                // Presence failures are printed and ignored so that polling continues.
                userChat.botPresence(myName);
            }  catch (Throwable e) {
                e.printStackTrace();
            }
            for (int i = 0; i < 2; i++) {
                s263.step();
                MultiCoreUtil.sleep(5000);
            }
        }
    }

    /**
     * Acts only on a GreenLight not yet flagged "in execution". The flag is set before sending, so
     * a failed send is never retried by a later call. On success the BotLine gets "sent" and the
     * light gets "executed". On failure the error text is stored as the BotLine's "not sent"
     * pointer.
     */
    private void executionStage(String light) {
        if (!"GreenLight".equals(dbBotMaster.getType(light)))
            return;
        if (dbBotMaster.getFlag(light, "in execution"))
            return;
        dbBotMaster.setFlag(light, "in execution");
        
        String lineProposal = dbBotMaster.getPointer(light, "on");
        String line = dbBotMaster.getDesc(lineProposal);
        String botLine = dbBotMaster.add("BotLine", line);
        dbBotMaster.setFlag(botLine, "sending");
        try {
            userChat.botSay(myName, line);
            dbBotMaster.setFlag(botLine, "sent");
            dbBotMaster.setFlag(light, "executed");
        } catch (Throwable e) {
            e.printStackTrace();
            dbBotMaster.setPointer(botLine, "not sent", e.toString());
        }
    }

    /**
     * Sets "checking" on the first call, so any later call for the same proposal returns null,
     * whichever light was issued.
     */
    private String authorizationStage(String lineProposal) {
        if (dbBotMaster.getFlag(lineProposal, "checking"))
            return null;
        dbBotMaster.setFlag(lineProposal, "checking");

        String event = dbBotMaster.getPointer(lineProposal, "inResponseTo");
        // A BotLine that already points at the same event through "inResponseTo" turns this into a
        // RedLight whose description names that line.
        String priorArt = FloraUtil.searchForTypeAndPointer(dbBotMaster, "BotLine", "inResponseTo", event);
        boolean ok = priorArt == null;
        String light = dbBotMaster.add(ok ? "GreenLight" : "RedLight", ok ? "first response" : "responded already in " + priorArt);
        dbBotMaster.setPointer(light, "on", lineProposal);
        
        return light;
    }
    
    public static void main(String[] args) {
        // System.exit is reached only after the constructor's polling loop finishes.
        new HelloBot();
        System.exit(0);
    }
}
