package net.welvano.tb.tb02;

/**
 * Holds the MiniDB shared by the whole program ("in the air"), for code that is not handed one.
 */
public class Air {
    static MiniDB miniDB;

    /** The MiniDB made airborne by MiniDB.turnAirborne, or a new one if none was. */
    public static synchronized MiniDB getMiniDB() {
        if (miniDB == null) miniDB = new MiniDB();
        return miniDB;
    }
}
