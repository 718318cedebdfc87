package prophecy.common.socket;

/** One line read from or written to a connection. */
public class Packet {

    private InOut direction;
    private String contents;

    public Packet(InOut direction, String contents) {
        this.direction = direction;
        this.contents = contents;
    }

    public InOut getDirection() {
        return direction;
    }

    public String getContents() {
        return contents;
    }
}
