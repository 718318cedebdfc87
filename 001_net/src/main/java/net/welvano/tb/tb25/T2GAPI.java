/*
 * Contract of the Text2GUI service, implemented remotely by T2GClient and over a local database by
 * T2GFloraImpl. It covers search, lookup and listing of code entries, feedback on them, and new
 * submissions. Code and Feedback are plain holders whose package-private fields the
 * implementations read and fill directly.
 */
package net.welvano.tb.tb25;

import java.util.List;

public interface T2GAPI {

    public List<String> latestSearches(int max);
    public List<Code> latestCode(int max);

    /**
     * With withCode false, an implementation may leave Code.code empty; T2GFloraImpl sets it to
     * null.
     */
    public List<T2GAPI.Code> search(String desc, boolean withCode);
    public Code getCode(String codeID);
    public List<Feedback> listFeedback(String codeID);

    /**
     * Returns the ID under which the code was stored.
     */
    public String submitCode(Code code);
    public String submitFeedback(Feedback feedback);

    public static class Feedback {
        // (1) create ID; (2) add to flora; (3) set code.score (4) return ID

        String codeID;
        /**
         * Signed; T2GFloraImpl adds it to the code's stored score, so negative values lower it.
         */
        int score;
        String comment;
        String name;
        String signature;
        long date;

        public Feedback(String codeID, int score, String comment, String name, String signature, long date) {
            this.codeID = codeID;
            this.score = score;
            this.comment = comment;
            this.name = name;
            this.signature = signature;
            this.date = date;
        }
    }

    public static class Code {

        String codeID;
        String desc, code, name, signature;
        boolean official;
        long date;

        int score; // computed whenever feedback is entered
        /**
         * Not set by the constructor, so it stays null unless a reader fills it from storage.
         */
        String minVersion;

        public Code(String codeID, String desc, String code, String name, String signature, boolean official, long date) {
            this.codeID = codeID;
            this.desc = desc; this.code = code; this.name = name; this.signature = signature; this.official = official; this.date = date;
        }

    }
}
