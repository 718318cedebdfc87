package prophecy.common;

/**
 * Attached to an object (see cytaren.util.Attachments) to name the object it belongs to, e.g. so
 * ObjectURL.get can fall back on the owner's URL.
 */
public class Owner {
    private final Object owner;

    public Owner(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }
}
